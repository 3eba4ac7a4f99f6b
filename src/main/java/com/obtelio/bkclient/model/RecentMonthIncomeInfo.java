package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;

import java.util.Comparator;
import java.util.List;

public class RecentMonthIncomeInfo
{
    /** 总收益 */
    private String                  totalIncome;
    /** 最新月收益 */
    private String                  lastMonIncome;
    private String                  maxDailyIncome;
    /**
     * Stored by reference as given and returned by the same reference, so changes made through the
     * getter's list show up in this object.
     */
    private List<IncomeDetailInfo>  incomeDetailList;

    public String getMaxDailyIncome()
    {
        return maxDailyIncome;
    }

    public void setMaxDailyIncome(String maxDailyIncome)
    {
        this.maxDailyIncome = maxDailyIncome;
    }

    public String getTotalIncome()
    {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome)
    {
        this.totalIncome = totalIncome;
    }

    public String getLastMonIncome()
    {
        return lastMonIncome;
    }

    public void setLastMonIncome(String lastMonIncome)
    {
        this.lastMonIncome = lastMonIncome;
    }

    public List<IncomeDetailInfo> getIncomeDetailList()
    {
        return incomeDetailList;
    }

    public void setIncomeDetailList(List<IncomeDetailInfo> incomeDetailList)
    {
        this.incomeDetailList = incomeDetailList;
    }

    @Override
    public String toString()
    {
        return "RecentMonthIncomeInfo{" +
                "totalIncome='" + totalIncome + '\'' +
                ", lastMonIncome='" + lastMonIncome + '\'' +
                ", incomeDetailList=" + incomeDetailList +
                '}';
    }

    public static class IncomeDetailInfo
    {
        private String income_date;
        private String income_amount;
        private String percentage;

        public IncomeDetailInfo(){

        }
        /**
         * Sets date and amount only; percentage stays null until setPercentage is called.
         */
        public IncomeDetailInfo(String income_date, String income_amount)
        {
            this.income_date = income_date;
            this.income_amount = income_amount;
        }

        public String getIncome_date()
        {
            return income_date;
        }

        public void setIncome_date(String income_date)
        {
            this.income_date = income_date;
        }

        public String getIncome_amount()
        {
            return income_amount;
        }

        public void setIncome_amount(String income_amount)
        {
            this.income_amount = income_amount;
        }

        public String getPercentage()
        {
            return percentage;
        }

        public void setPercentage(String percentage)
        {
            this.percentage = percentage;
        }

        @Override
        public String toString()
        {
            return "IncomeDetailInfo{" +
                    "income_date='" + income_date + '\'' +
                    ", income_amount='" + income_amount + '\'' +
                    ", percentage='" + percentage + '\'' +
                    '}';
        }
    }

    /**
     * Orders entries ascending by the numeric value of income_amount rather than by its text, so
     * "9" sorts before "10".
     */
    public static class IncomeDetailComparator implements Comparator<IncomeDetailInfo>
    {
        @Override
        public int compare(IncomeDetailInfo lhs, IncomeDetailInfo rhs)
        {
            Double lh = MetaDataUtil.toDouble(lhs.getIncome_amount());
            Double rh = MetaDataUtil.toDouble(rhs.getIncome_amount());
            // Returns -1, 0 or 1. With amounts "12.5" and "8", lh is 12.5 and rh is 8, so the
            // first test fails and the values differ, giving 1, and the 12.5 entry sorts after.
            // Comparing doubleValue() avoids comparing the two Double objects by identity, which
            // == on boxed values would do.
            return lh < rh ? -1 : (lh.doubleValue() == rh.doubleValue() ? 0 : 1);
        }
    }
}
