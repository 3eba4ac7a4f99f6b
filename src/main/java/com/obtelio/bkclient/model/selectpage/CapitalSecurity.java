/*
 * Pairs a text with an icon string. FinancialProduct and RecommendLoan both hold one as
 * capitalSecurityDesc, and both values pass through unchanged, null until set.
 */
package com.obtelio.bkclient.model.selectpage;

import java.io.Serializable;

public class CapitalSecurity implements Serializable {

    private String capitalSecurityText;
    private String capitalSecurityIcon;

    public String getCapitalSecurityIcon() {
        return capitalSecurityIcon;
    }

    public void setCapitalSecurityIcon(String capitalSecurityIcon) {
        this.capitalSecurityIcon = capitalSecurityIcon;
    }

    public String getCapitalSecurityText() {
        return capitalSecurityText;
    }

    public void setCapitalSecurityText(String capitalSecurityText) {
        this.capitalSecurityText = capitalSecurityText;
    }
}
