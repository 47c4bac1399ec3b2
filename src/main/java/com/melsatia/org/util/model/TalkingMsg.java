/*
 * Serializable chat message with sender, recipient, nickname, body, optional picture and rooms,
 * plus int codes for content type and conversation type. toString prints all ten fields.
 */
package com.melsatia.org.util.model;

import java.io.Serializable;

public class TalkingMsg implements Serializable {

    public String sender;
    public String niceName;
    public String body;
    /**
     * chatType is a separate field from type, and no codes for it are listed here.
     */
    public int chatType;
    //话题id
    public String speakId;
    //消息内容类型
        //文本/语音/通知/群组会话邀请消息 0/1/-1/3
        //图片消息 4
    public int msgType;
    public String pic;
    //会话类型
        //私聊1 群聊2 话题3（4） 通知 -1
    public int type;
    public String sendee;
    public String rooms;

    @Override
    public String toString() {
        return "TalkingMsg{" +
                "sender='" + sender + '\'' +
                ", niceName='" + niceName + '\'' +
                ", body='" + body + '\'' +
                ", chatType=" + chatType +
                ", speakId='" + speakId + '\'' +
                ", msgType=" + msgType +
                ", pic='" + pic + '\'' +
                ", type=" + type +
                ", sendee='" + sendee + '\'' +
                ", rooms='" + rooms + '\'' +
                '}';
    }
}
