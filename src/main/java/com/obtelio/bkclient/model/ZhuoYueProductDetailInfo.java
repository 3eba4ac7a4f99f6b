/*
 * Holds the detail view of one product: continue-sign state and text, a join amount, a timeline
 * progress value with its list of TimeLineInfo steps, and lists of JiaCaiDetailInfo and DetailInfo
 * rows. Values arrive and stay as strings. getTime_line_progress_int is the one place a number is
 * derived, and TimeLineInfo.getTimeDescRemark combines two fields into a two-line label. Every
 * type here implements Serializable, so the lists it holds must also be serializable for the whole
 * object to serialize.
 */
package com.obtelio.bkclient.model;

import com.syvotia.util.MetaDataUtil;
import com.obtelio.bkclient.model.financial.JiaCaiDetailInfo;

import java.io.Serializable;
import java.util.List;

public class ZhuoYueProductDetailInfo implements Serializable
{
    private String continue_sign_state;
    private String continue_sign_text;
    /**
     * Kept as raw text; read it as a number through getTime_line_progress_int.
     */
    private String time_line_progress;
    private List<JiaCaiDetailInfo> upper_list;
    private List<TimeLineInfo> time_line_list;
    private List<DetailInfo> detail_list;
    private String join_amount;

    public String getContinue_sign_text()
    {
        return continue_sign_text;
    }

    public void setContinue_sign_text(String continue_sign_text)
    {
        this.continue_sign_text = continue_sign_text;
    }

    public String getContinue_sign_state()
    {
        return continue_sign_state;
    }

    public void setContinue_sign_state(String continue_sign_state)
    {
        this.continue_sign_state = continue_sign_state;
    }

    public List<JiaCaiDetailInfo> getUpper_list()
    {
        return upper_list;
    }

    public void setUpper_list(List<JiaCaiDetailInfo> upper_list)
    {
        this.upper_list = upper_list;
    }

    public String getJoin_amount()
    {
        return join_amount;
    }

    public void setJoin_amount(String join_amount)
    {
        this.join_amount = join_amount;
    }

    public String getTime_line_progress()
    {
        return time_line_progress;
    }

    /**
     * Converts with MetaDataUtil.toNumber and then narrows with Number.intValue, which may round
     * or truncate a value that is not already a whole int.
     */
    public int getTime_line_progress_int()
    {
        return MetaDataUtil.toNumber(time_line_progress).intValue();
    }

    public void setTime_line_progress(String time_line_progress)
    {
        this.time_line_progress = time_line_progress;
    }

    public List<TimeLineInfo> getTime_line_list()
    {
        return time_line_list;
    }

    public void setTime_line_list(List<TimeLineInfo> time_line_list)
    {
        this.time_line_list = time_line_list;
    }

    public List<DetailInfo> getDetail_list()
    {
        return detail_list;
    }

    public void setDetail_list(List<DetailInfo> detail_list)
    {
        this.detail_list = detail_list;
    }

    public static class TimeLineInfo implements Serializable
    {
        private String image;
        private String time;
        private String time_desc;

        public String getTimeDescRemark(){
            // time must be non-null because the StringBuffer(String) constructor rejects null,
            // while a null time_desc is appended as the text null; e.g. time "T1" and time_desc
            // "Start" give "T1\nStart".
            StringBuffer sb = new StringBuffer(time);
            sb.append("\n");
            sb.append(time_desc);

            return sb.toString();
        }

        public String getImage()
        {
            return image;
        }

        public void setImage(String image)
        {
            this.image = image;
        }

        public String getTime()
        {
            return time;
        }

        public void setTime(String time)
        {
            this.time = time;
        }

        public String getTime_desc()
        {
            return time_desc;
        }

        public void setTime_desc(String time_desc)
        {
            this.time_desc = time_desc;
        }
    }

    /**
     * One row of the detail list with a name, value, url and tip, all independent strings with no
     * check that any of them is set.
     */
    public static class DetailInfo implements Serializable
    {
        private String detail_param_name;
        private String detail_param_value;
        private String detail_param_url;
        private String detail_param_tip;

        public String getDetail_param_tip()
        {
            return detail_param_tip;
        }

        public void setDetail_param_tip(String detail_param_tip)
        {
            this.detail_param_tip = detail_param_tip;
        }

        public String getDetail_param_name()
        {
            return detail_param_name;
        }

        public void setDetail_param_name(String detail_param_name)
        {
            this.detail_param_name = detail_param_name;
        }

        public String getDetail_param_value()
        {
            return detail_param_value;
        }

        public void setDetail_param_value(String detail_param_value)
        {
            this.detail_param_value = detail_param_value;
        }

        public String getDetail_param_url()
        {
            return detail_param_url;
        }

        public void setDetail_param_url(String detail_param_url)
        {
            this.detail_param_url = detail_param_url;
        }
    }
}
