/*
 * Serializable record of four public string fields; amounts and times stay as strings, so any
 * parsing is left to the caller.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;

public class JiaCaiRecordItemInfo implements Serializable {

    private static final long serialVersionUID = -5963216928886276865L;

    public String ff_loginname;
    public String amount_join;
    public String time_join;
    public String join_type;
    
}
