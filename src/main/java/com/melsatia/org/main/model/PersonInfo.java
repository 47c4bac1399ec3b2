/*
 * Serializable person record with contact, organisation and group fields plus a list of
 * PersonOrgInfo entries. getPersonId and getPersonName prefer id and name, but fall back to
 * user_id and user_name when those are null or empty.
 */
package com.melsatia.org.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonInfo implements Serializable {

	public String branch_id;
	public String user_name;
	public String color;
	public String count;
	public String org_type;
	// 名称
	public String name;
	public String pic_url;
	// 用户
	public String id;
	// 单位名称
	public String branch_name;
	public String user_id;
	public String item_type;
	public String un_id;
	public String birth_date;
	public String cell_phone;
	public String email;
	public String qq;
	public String post_name;
	public String easemob_group_id;
	public String home_addr;
	// 单位信息
	public List<PersonOrgInfo> orgMembers = new ArrayList<PersonOrgInfo>();

	public String getPersonId() {
		// Example: id null and user_id "42" gives "42"; if both are null the result is null.
		if (id != null && !"".equals(id)) {
			return id;
		}
		return user_id;
	}

	public String getPersonName() {
		if (name != null && !"".equals(name)) {
			return name;
		}
		return user_name;
	}
}
