/*
 * Holds a role-query reply: a numeric code, a message and a list of roles.
 */
package com.cyterex.kindergartenParents.myres.role.bean;

import java.util.List;

public class QueryRoleResponse {

    public int errCode;

    public String msg;

    public List<RoleBean> data;
}
