// Stand-in for the lending service's API server (endpoint of the service hotline), used by tests and the start command.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;

class MoreEndpoints {

    static void register() {
        // 更多页的客服热线
        on("users/returnphone", req -> ok(map("phone", req.state.hotline)));
    }
}
