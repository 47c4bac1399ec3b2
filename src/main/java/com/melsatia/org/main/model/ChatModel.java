package com.melsatia.org.main.model;

import java.io.Serializable;

/**
 * Serializable chat message record; progress is the only field with a preset value, 0.
 */
public class ChatModel implements Serializable {

    // 发送人ID
    public String user_id;
	// 发送人名称
	public String user_name;
	// 组织ID
	public String org_id;
	// 发送时间
	public String send_date;
    // 发送内容
    public String saying;
    // 发送人
	public String send_name;
	// 接收人
	public String sendee_name;
	// 接收人Id
	public String sendee;
	// 消息类型
	public String  msg_type;
	// 图片地址
	public String pic_url;
	// 进度条
	public int progress = 0;
}
