/*
 * Serializable holder for a count string and a list of join records, both public and unvalidated.
 */
package com.obtelio.bkclient.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JiaCaiJoinInfo
        implements Serializable {
    private static final long serialVersionUID = -4246923214746509904L;
    public String add_count;
    public ArrayList<JiaCaiJoinItemInfo> fund_record;
}
