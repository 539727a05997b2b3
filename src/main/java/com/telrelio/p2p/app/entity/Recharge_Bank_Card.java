/*
 * Bound-card response, holding the number of cards, the minimum recharge amount and the list of
 * cards.
 */
package com.telrelio.p2p.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定的充值银行卡(recharge/boundcard)
 */
public class Recharge_Bank_Card implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, while recharge_min is an int, so this count must be parsed before comparing it with
     * cardlist.size().
     */
    private String numbers;//已绑定的卡数
    private int recharge_min;//最低充值金额
    private List<Recharge_Bank_Card_Content> cardlist;//银行卡

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public int getRecharge_min() {
        return recharge_min;
    }

    public void setRecharge_min(int recharge_min) {
        this.recharge_min = recharge_min;
    }

    public List<Recharge_Bank_Card_Content> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<Recharge_Bank_Card_Content> cardlist) {
        this.cardlist = cardlist;
    }
}
