/*
 * Holds ReNew status: an id, a flag, two descriptions and two lists of name, value and action
 * entries, ParamInfo and ParamInfoUp. The list accessors use camel-case names that differ from the
 * snake-case fields behind them.
 */
package com.obtelio.bkclient.model;

import java.util.ArrayList;

public class ReNewMine {
    private String continue_id;
    /**
     * Kept as text; this class does not interpret it.
     */
    private String continue_flag;
    private String list_desc;
    private String confirm_desc;
    /**
     * Read and written through getParamInfos and setParamInfos, not through a getParam_info pair.
     */
    private ArrayList<ParamInfo> param_info;
    /**
     * Paired with getParamInfoUps and setParamInfoUps; the setter's parameter is named
     * getParam_info_up.
     */
    private ArrayList<ParamInfoUp> param_info_up;

    public String getContinue_id() {
        return continue_id;
    }

    public void setContinue_id(String continue_id) {
        this.continue_id = continue_id;
    }

    public String getContinue_flag() {
        return continue_flag;
    }

    public void setContinue_flag(String continue_flag) {
        this.continue_flag = continue_flag;
    }

    public String getList_desc() {
        return list_desc;
    }

    public void setList_desc(String list_desc) {
        this.list_desc = list_desc;
    }

    public String getConfirm_desc() {
        return confirm_desc;
    }

    public void setConfirm_desc(String confirm_desc) {
        this.confirm_desc = confirm_desc;
    }

    /**
     * Returns the list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<ParamInfo> getParamInfos() {
        return param_info;
    }

    public void setParamInfos(ArrayList<ParamInfo> param_info) {
        this.param_info = param_info;
    }

    public ArrayList<ParamInfoUp> getParamInfoUps() {
        return param_info_up;
    }

    public void setParamInfoUps(ArrayList<ParamInfoUp> getParam_info_up) {
        this.param_info_up = getParam_info_up;
    }

    @Override
    public String toString() {
        // Labels the lists paramInfos and paramInfoUps, matching the accessor names rather than
        // the fields.
        return "ReNewMine{" +
                "continue_id='" + continue_id + '\'' +
                ", continue_flag='" + continue_flag + '\'' +
                ", list_desc='" + list_desc + '\'' +
                ", confirm_desc='" + confirm_desc + '\'' +
                ", paramInfos=" + param_info +
                ", paramInfoUps=" + param_info_up +
                '}';
    }

    /**
     * Non-static inner class, so every instance needs an enclosing ReNewMine; each entry is a
     * name, a value and an action string.
     */
    public class ParamInfo {
        private String param_name;
        private String param_value;
        private String param_action;


        public String getParam_name() {
            return param_name;
        }

        public void setParam_name(String param_name) {
            this.param_name = param_name;
        }

        public String getParam_value() {
            return param_value;
        }

        public void setParam_value(String param_value) {
            this.param_value = param_value;
        }

        public String getParam_action() {
            return param_action;
        }

        public void setParam_action(String param_action) {
            this.param_action = param_action;
        }

        @Override
        public String toString() {
            return "ParamInfo{" +
                    "param_name='" + param_name + '\'' +
                    ", param_value='" + param_value + '\'' +
                    ", param_action='" + param_action + '\'' +
                    '}';
        }
    }

    /**
     * Same shape as ParamInfo, with _up field names; being an inner class, it also needs an
     * enclosing ReNewMine.
     */
    public class ParamInfoUp {
        private String param_name_up;
        private String param_value_up;
        private String param_action_up;


        public String getParam_name_up() {
            return param_name_up;
        }

        public void setParam_name_up(String param_name_up) {
            this.param_name_up = param_name_up;
        }

        public String getParam_value_up() {
            return param_value_up;
        }

        public void setParam_value_up(String param_value_up) {
            this.param_value_up = param_value_up;
        }

        public String getParam_action_up() {
            return param_action_up;
        }

        public void setParam_action_up(String param_action_up) {
            this.param_action_up = param_action_up;
        }

        @Override
        public String toString() {
            return "ParamInfoUp{" +
                    "param_name_up='" + param_name_up + '\'' +
                    ", param_value_up='" + param_value_up + '\'' +
                    ", param_action_up='" + param_action_up + '\'' +
                    '}';
        }
    }

}
