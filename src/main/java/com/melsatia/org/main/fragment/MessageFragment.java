/*
 * Shows two tabs: a message list built from the chat SDK's local conversations, and a person list
 * loaded over HTTP. onCreateView wires the views, registers a "_switch_msg" broadcast receiver and
 * calls initData. initData rebuilds the conversation list, then requests the organisation list.
 * Typing in the search box swaps the person list between search results and the organisation list.
 * All person-list requests share the counter _person_seq, so only the newest request's response is
 * applied. The receiver is unregistered in onDestroyView.
 */
package com.melsatia.org.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.main.fragment.person.PersonList2Adapter;
import com.melsatia.org.main.model.PersonInfo;
import com.melsatia.org.util.BroadCastUtil;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.http.HttpHandler;
import com.melsatia.org.util.http.HttpUtils;
import com.melsatia.org.util.model.MessageInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageFragment extends Fragment implements View.OnClickListener {

    /**
     * onClick toggles each button's colour and each indicator's visibility to mark the active tab.
     */
    private TextView message_btn, message_sel, person_btn, person_sel;
    private RecyclerView message_recyle,person_recyle;
    private EditText person_search;

    /**
     * listMsg is the list handed to MessageListAdapter. Each initMessageList builds a fresh
     * tempMsg and compares it with listMsg before copying it over.
     */
    private List<MessageInfo> listMsg = new ArrayList<>();
    private List<MessageInfo> tempMsg = new ArrayList<>();
    /**
     * Replaced with a new list by each person-list response, before the adapter is rebuilt from
     * it.
     */
    private List<PersonInfo> listUser = new ArrayList<>();
    /**
     * Created lazily by initMessageList. Because it is a field, it outlives the view, and
     * onCreateView reattaches it.
     */
    private MessageListAdapter message_adapter = null;
    /**
     * Each person-list request increments this counter and keeps its own copy. A response whose
     * copy no longer matches is dropped. For example, typing "a" then "ab" issues requests 1 and
     * 2, and a late reply to request 1 is ignored.
     */
    private int _person_seq = 0;

    /**
     * _receiver_tag_1 records that _br_switch is registered, so onDestroyView unregisters it only
     * when it was registered.
     */
    private boolean _receiver_tag_1 = false;
    private boolean _receiver_tag_2 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化所有控件
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        AutoUtils.autoSize(view);
        message_recyle = view.findViewById(R.id.message_recyle);
        person_recyle = view.findViewById(R.id.person_recyle);

        //给RecyclerView设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager linearLayoutManager_person = new LinearLayoutManager(getContext());
        message_recyle.setLayoutManager(linearLayoutManager);
        person_recyle.setLayoutManager(linearLayoutManager_person);
        // When the view is recreated, reattach the adapter kept from an earlier view. On a first
        // creation it is null, and initData creates and attaches it.
        if (message_adapter != null) {
            message_recyle.setAdapter(message_adapter);
        }

        //找控件
        message_btn = view.findViewById(R.id.message_btn);
        message_sel = view.findViewById(R.id.message_sel);
        person_btn = view.findViewById(R.id.person_btn);
        person_sel = view.findViewById(R.id.person_sel);
        person_search = view.findViewById(R.id.search_person);

        //给控件添加点击事件
        message_btn.setOnClickListener(this);
        person_btn.setOnClickListener(this);

        person_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text runs a search, and the untrimmed text is what gets sent.
                // Whitespace-only text, such as "  ", trims to length 0 and reloads the
                // organisation list instead.
                if (person_search.getText().toString().trim().length() > 0 && !"".equals(person_search.getText().toString())) {
                    initPersonList(person_search.getText().toString());
                } else {
                    initOrgList();
                }
            }
        });
        // The keyboard search action makes the same choice as the text watcher. Only that action
        // is consumed; other actions return false.
        person_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (person_search.getText().toString().trim().length() > 0 && !"".equals(person_search.getText().toString())) {
                        initPersonList(person_search.getText().toString());
                    } else {
                        initOrgList();
                    }
                    return true;
                }
                return false;
            }
        });
        // The receiver is registered before the first load. Any later "_switch_msg" broadcast
        // reruns initData.
        _init_br_switch();
        initData();
        return view;
    }

    private void _init_br_switch() {
        BroadCastUtil.getIns(getContext())._get_broadcast("_switch_msg",_br_switch);
        _receiver_tag_1 = true;
    }

    /**
     * Reruns initData on every broadcast. This also starts a new organisation-list request, which
     * bumps _person_seq, so a pending search response is discarded and the person tab returns to
     * the organisation list.
     */
    private BroadcastReceiver _br_switch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Override
    public void onClick(View v) {
        // Only the person tab shows the search box.
        switch (v.getId()) {
            case R.id.message_btn:
                message_btn.setTextColor(Color.parseColor("#ffffff"));
                person_btn.setTextColor(Color.parseColor("#dcf5ec"));
                message_sel.setVisibility(View.VISIBLE);
                person_sel.setVisibility(View.GONE);
                message_recyle.setVisibility(View.VISIBLE);
                person_recyle.setVisibility(View.GONE);
                person_search.setVisibility(View.GONE);
                break;
            case R.id.person_btn:
                message_btn.setTextColor(Color.parseColor("#dcf5ec"));
                person_btn.setTextColor(Color.parseColor("#ffffff"));
                message_sel.setVisibility(View.GONE);
                person_sel.setVisibility(View.VISIBLE);
                message_recyle.setVisibility(View.GONE);
                person_recyle.setVisibility(View.VISIBLE);
                person_search.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Rebuilds the message list synchronously from local conversations, then starts the
     * asynchronous organisation-list request.
     */
    private void initData() {
        initMessageList();
        initOrgList();
    }

    /**
     * Synchronized on the fragment. A conversation is listed only when the latest message from the
     * other side has an ext map containing "ChatUser_id". Conversations holding only the local
     * user's messages are therefore skipped.
     */
    private synchronized void initMessageList() {
        tempMsg = new ArrayList<>();
        List<EMConversation> conversationList = getChat();
        Iterator<EMConversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            EMConversation conversation = iterator.next();
            if (conversation != null && conversation.getLatestMessageFromOthers() != null
                    && conversation.getLatestMessageFromOthers().ext() != null) {
                MessageInfo temp = new MessageInfo();
                temp.un_id = conversation.conversationId();
                Map<String, Object> map = conversation.getLatestMessageFromOthers().ext();
                if (map == null||map.get("ChatUser_id")==null)
                    continue;
                temp.user_id = map.get("ChatUser_id").toString();
                temp.is_group = conversation.isGroup();
                // The group name prefers the "ChatGroupNick" ext value and falls back to the SDK's
                // group name. temp.id comes from "ChatGroupId"; MessageListAdapter needs it to
                // open a group chat.
                if (temp.is_group) {
                    if (map.get("ChatGroupNick") != null) {
                        temp.user_name = map.get("ChatGroupNick").toString();
                    } else {
                        EMGroup group = EMClient.getInstance().groupManager().getGroup(temp.un_id);
                        if (group != null) {
                            temp.user_name = group.getGroupName();
                        }
                    }
                    if (map.get("ChatGroupId") != null) {
                        temp.id = map.get("ChatGroupId").toString();
                    }
                    Log.e("idid",temp.id+" ");
                } else {
                    // For one-to-one chats, the name and avatar come from the other party's latest
                    // message ext and stay null when absent.
                    temp.user_name = map.get("ChatUserNick") != null ? map.get("ChatUserNick").toString() : null;
                    temp.pic_url = map.get("ChatUserPic") != null ? map.get("ChatUserPic").toString() : null;
                }
                // Stored as a string; both adapters parse it back with Integer.parseInt.
                temp.unread_number = conversation.getUnreadMsgCount() + "";
                // The preview uses the conversation's last message, whichever side sent it. File,
                // image and voice messages get fixed labels.
                EMMessage.Type type = conversation.getLastMessage().getType();
                if (type == EMMessage.Type.FILE) {
                    temp.saying = "文件";
                } else if (type == EMMessage.Type.IMAGE) {
                    temp.saying = "图片";
                } else if (type == EMMessage.Type.VOICE) {
                    temp.saying = "语音";
                } else {
                    if (conversation.getLastMessage() != null && conversation.getLastMessage().getBody() != null) {
                        String body = conversation.getLastMessage().getBody().toString();
                        // Keeps the text after the first colon, then drops its first and last
                        // characters. For example, a body string x:"hi" becomes "hi" and then hi.
                        body = body.substring(body.indexOf(":") + 1);
                        body = body.substring(1, body.length() - 1);
                        temp.saying = body;
                    }

                }
                // The date text is formatted from the last message's timestamp.
                temp.send_date = DateUtils.getTimestampString(new Date(conversation.getLastMessage().getMsgTime()));
                tempMsg.add(temp);
            }
        }
        // Two fixed entries are inserted at positions 0 and 1. MessageListAdapter recognises them
        // by position, not by content, so they must stay first and second.
        MessageInfo work = new MessageInfo();
        work.saying = "暂无新消息";
        work.unread_number = "0";
        work.user_name = "研讨消息";
        work.send_date = "";
        work.user_id = "99999999999999999";
        work.is_group = true;

        MessageInfo ba = new MessageInfo();
        ba.saying = "暂无新消息";
        ba.unread_number = "0";
        ba.user_name = "工作消息";
        ba.send_date = "";
        ba.user_id = "99999999999999999";
        ba.is_group = true;

        tempMsg.add(0, work);
        tempMsg.add(1, ba);

        // Refresh unless both lists have the same size and no entry has changed
        boolean _need_refresh = true;
        // Entries are compared pairwise on unread count, user id and preview text only; a change
        // in name or date alone does not refresh. An entry missing any of those three fields never
        // triggers a refresh. For example, an unread count of "2" versus "3" refreshes the list.
        if (tempMsg.size() == listMsg.size()) {
            _need_refresh = false;
            for (int i = 0; i < tempMsg.size(); i++) {
                MessageInfo temp = tempMsg.get(i);
                MessageInfo msgInfo = listMsg.get(i);
                if (temp != null && temp.saying != null && temp.user_id != null && temp.unread_number != null
                        && !(temp.unread_number.equals(msgInfo.unread_number) && temp.user_id.equals(msgInfo.user_id) && temp.saying.equals(msgInfo.saying))) {
                    _need_refresh = true;
                    break;
                }
            }
        }
        if (_need_refresh) {
            // listMsg is cleared and refilled in place, so the adapter created from it keeps
            // seeing the same list object.
            listMsg.clear();
            listMsg.addAll(tempMsg);
            if (message_adapter == null) {
                message_adapter = new MessageListAdapter(getContext(), listMsg, R.layout.message_list_item);
                message_recyle.setAdapter(message_adapter);
            } else {
                message_adapter.addItemValue(listMsg);
            }
        }
    }

    private void initPersonList(String value) {
        // This request's sequence number, compared against _person_seq when the response arrives.
        final int seq = ++_person_seq;
        new HttpUtils().setUrl(CommonUtil.getUrl() + "/api/selectDeptPersonnerInfoAjax?user_id=" +
                CommonUtil.userInfo.user_id + "&search_value=" + Uri.encode(value))
                .get(new HttpHandler() {
                    @Override
                    public void dealMessage(Message msg) {
                        // A newer search or organisation-list request has started since this one,
                        // so this result is dropped.
                        if (seq != _person_seq) return;
                        listUser = new ArrayList<>();
                        String result = getResult().getObj().toString();
                        List<PersonInfo> temp = getObjectList(result, PersonInfo.class);
                        Iterator<PersonInfo> iterator_temp = temp.iterator();
                        while (iterator_temp.hasNext()) {
                            // Search results are tagged "3", the same type initOrgList gives to
                            // frequent contacts.
                            iterator_temp.next().item_type = "3";
                        }
                        listUser.addAll(temp);
                        // A new adapter is set for every response rather than updating the old
                        // one.
                        person_recyle.setAdapter(new PersonList2Adapter(getContext(), listUser));
                    }

                    // On failure, the person list keeps whatever it showed before.
                    @Override
                    public void hasError() {
                    }
                });
    }

    /**
     * Returns the conversations that have at least one message, newest last-message time first.
     * The SDK's map is iterated while holding its lock.
     */
    public List<EMConversation> getChat() {
        List<Pair<Long, EMConversation>> list = new ArrayList<>();
        Map<String, EMConversation> chats = EMClient.getInstance().chatManager().getAllConversations();
        synchronized (chats) {
            for (EMConversation conversation : chats.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    list.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the trace is printed and the unsorted order is kept.
        try {
            sortConversationByLastChatTime(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> result = new ArrayList<>();
        Iterator<Pair<Long, EMConversation>> iterator = list.iterator();
        while (iterator.hasNext()) {
            Pair<Long, EMConversation> pair = iterator.next();
            result.add(pair.second);
        }
        return result;
    }

    /**
     * Sorts in descending order of last message time. For example, times 200 and 100 put the 200
     * conversation first; equal times compare as 0.
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Runs two requests in sequence. First the organisation entries are fetched and tagged "1",
     * then a header tagged "2" is appended. The second request then appends the frequent contacts,
     * tagged "3". The adapter is set only after the second response, so if that request fails,
     * this call sets no adapter.
     */
    private void initOrgList() {
        Log.e("initOrgList", CommonUtil.branchId+"111");
        // Uses the same counter as initPersonList, so a search and an organisation load supersede
        // each other.
        final int seq = ++_person_seq;
        new HttpUtils().setUrl(CommonUtil.getUrl() + "/api/personnelInformation/selectMyOrganizationListAjax?" +
                "user_id=" + CommonUtil.userInfo.user_id)
                .get(new HttpHandler() {
                    @Override
                    public void dealMessage(Message msg) {
                        if (seq != _person_seq) return;
                        listUser = new ArrayList<>();
                        String result = getResult().getObj().toString();
                        listUser = getObjectList(result, PersonInfo.class);
                        Iterator<PersonInfo> iterator = listUser.iterator();
                        while (iterator.hasNext()) {
                            PersonInfo temp = iterator.next();
                            temp.item_type = "1";
                        }
                        PersonInfo temp1 = new PersonInfo();
                        temp1.item_type = "2";
                        temp1.name = "最近联系人";
                        listUser.add(temp1);
                        new HttpUtils().setUrl(CommonUtil.getUrl() + "/api/personnelInformation/selectFrequentContactsListAjax?" +
                                "user_id=" + CommonUtil.userInfo.user_id + "&search_value=")
                                .get(new HttpHandler() {
                                    @Override
                                    public void dealMessage(Message msg) {
                                        // Checked again because a newer request may have started
                                        // between the two responses.
                                        if (seq != _person_seq) return;
                                        String result_temp = getResult().getObj().toString();
                                        // Unlike the first response, this one is parsed by passing
                                        // the key "list" to getObjectList.
                                        String[] tempArray = {"list"};
                                        List<PersonInfo> temp = getObjectList(result_temp, PersonInfo.class,tempArray);
                                        Iterator<PersonInfo> iterator_temp = temp.iterator();
                                        while (iterator_temp.hasNext()) {
                                            iterator_temp.next().item_type = "3";
                                        }
                                        listUser.addAll(temp);
                                        person_recyle.setAdapter( new PersonList2Adapter(getContext(), listUser));

                                    }

                                    @Override
                                    public void hasError() {

                                    }
                                });
                    }

                    @Override
                    public void hasError() {
                    }
                });
    }

    @Override
    public void onDestroyView(){
        if(_receiver_tag_2){
            _receiver_tag_2 = false;
        }
        // Unregisters only if registered, and clears the flag so a repeated call does nothing.
        if(_receiver_tag_1){
            BroadCastUtil.getIns(getContext())._get_un_broadcast(_br_switch);
            _receiver_tag_1 =false;
        }
        super.onDestroyView();
    }
}
