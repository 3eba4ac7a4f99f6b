/*
 * Holds marital status, a child flag, a spouse name and phone, and two further contacts each with
 * name, relation and phone, all as strings. Getters and setters store and return values unchanged,
 * with no validation or defaults.
 */
package com.obtelio.bkclient.model;

public class LoanContactDetailInfo {
	
   /**
    * The marriage and child flags accept any string; unlike the asset getters they apply no
    * default, so unset values read as null.
    */
   private String marry;  // 是否已婚
   private String has_child;  // 是否有子女
   /**
    * Spouse fields are stored regardless of the marry value; nothing here ties the two together.
    */
   private String spouse_name;  // 配偶姓名
   private String spouse_phone;  // 配偶电话
   /**
    * Relation is free text stored beside each name and phone; no check links the three fields of a
    * contact.
    */
   private String lineal_name;  // 直系亲属姓名
   private String lineal_relation;  // 直系亲属关系
   private String lineal_phone;  //  直系亲属电话
   private String other_name;   // 其他联系人姓名
   private String other_relation;  // 其他联系人关系
   private String other_phone;  // 其他联系人电话
   
   /**
    * Every getter in this class returns the field as stored, null when never set.
    */
   public String getMarry() {
	return marry;
   }
   public void setMarry(String marry) {
   	this.marry = marry;
   }
   public String getHas_child() {
   	return has_child;
   }
   public void setHas_child(String has_child) {
   	this.has_child = has_child;
   }
   public String getSpouse_name() {
	   return spouse_name;
   }
   public void setSpouse_name(String spouse_name) {
   	this.spouse_name = spouse_name;
   }
   public String getSpouse_phone() {
   	return spouse_phone;
   }
   public void setSpouse_phone(String spouse_phone) {
   	this.spouse_phone = spouse_phone;
   }
   public String getLineal_name() {
   	return lineal_name;
   }
   public void setLineal_name(String lineal_name) {
   	this.lineal_name = lineal_name;
   }
   public String getLineal_relation() {
   	return lineal_relation;
   }
   public void setLineal_relation(String lineal_relation) {
   	this.lineal_relation = lineal_relation;
   }
   public String getLineal_phone() {
   	return lineal_phone;
   }
   public void setLineal_phone(String lineal_phone) {
   	this.lineal_phone = lineal_phone;
   }
   public String getOther_name() {
   	return other_name;
   }
   public void setOther_name(String other_name) {
   	this.other_name = other_name;
   }
   public String getOther_relation() {
   	return other_relation;
   }
   public void setOther_relation(String other_relation) {
   	this.other_relation = other_relation;
   }
   public String getOther_phone() {
   	return other_phone;
   }
   public void setOther_phone(String other_phone) {
   	this.other_phone = other_phone;
   }

}
