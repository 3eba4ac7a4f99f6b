/*
 * Wraps one list of RecommendLoan. The getter returns the stored list itself, null until set, with
 * no copy made.
 */
package com.obtelio.bkclient.model.selectpage;

import java.io.Serializable;
import java.util.List;

public class RecommendList implements Serializable {

    private List<RecommendLoan> recommendList;

    public List<RecommendLoan> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendLoan> recommendList) {
        this.recommendList = recommendList;
    }
}
