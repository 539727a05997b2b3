/*
 * Gives JUnit subclasses two hooks: TestSupport.startServer runs before each test class, and
 * TestSupport.settle runs after every test method.
 */
package com.telrelio.p2p.app;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * 用替身服务的测试：每个 JVM 启动一次服务，每个测试后等在途的回复。
 */
public abstract class ServerTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }
}
