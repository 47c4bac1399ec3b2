/*
 * Serializable pair of a department name and a role name.
 */
package com.melsatia.org.main.model;

import java.io.Serializable;

public class PersonOrgInfo implements Serializable{

	// 部门名称
	public String dept_name;
	// 角色名称
	public String job_name;
}
