/*
 * Serializable wrapper pairing a list of ChatModel entries, which starts empty, with a message
 * string.
 */
package com.melsatia.org.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonChatModel implements Serializable {

	// 返回的数据
	public List<ChatModel> obj = new ArrayList<ChatModel>();
	// 返回的消息
	public String message;
}
