package com.obtelio.bkclient.model.financial;

import java.io.Serializable;

/**
 * One entry of the activity area ("..._detail_act") of a product detail reply: its title, the text
 * beside it, and the page it opens when tapped (empty when it opens none).
 */
public class JiaCaiActInfo implements Serializable {
    private String act_title;
    private String act_desc;
    private String act_url;

    public String getAct_title() {
        return act_title;
    }

    public String getAct_desc() {
        return act_desc;
    }

    public String getAct_url() {
        return act_url;
    }
}
