/*
 * Chat tab of a live class, hosted by a player screen that passes the class as the "VIDEO"
 * argument. A message typed here is added to the adapter at once with send state 0, and its row is
 * switched to state 1 only when the server answers "ok". Incoming pushes reach receiveMessage in
 * one of two ways: this fragment's own receiver, for any host except
 * VideoLiveStreamingWebActivity, or the host calling receiveMessage directly. Attachments in a
 * push go to the host's listener. The ban flag may be set at any time and is applied to the views
 * once they exist.
 */
package cn.com.valnevik.appui.jyhd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.activity.VideoLiveStreamingWebActivity;
import cn.com.valnevik.appui.jyhd.adapter.LiveBroadcastChatAdapter;
import cn.com.valnevik.appui.jyhd.base.LiveBroadcastChatDTO;
import cn.com.valnevik.appui.jyhd.base.NotificationDTO;
import cn.com.valnevik.appui.jyhd.base.PostOkDTO;
import cn.com.valnevik.appui.jyhd.base.VideoLiveStreamingDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.interfaces.OnUpdateFileListener;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * 直播课堂的“交流”页（参数 "VIDEO" 是直播课堂）。发出的消息先灰色显示，服务端（APPSENDCHATMESSAGE）
 * 收下并推送给课堂里的其他人后变黑；别人的消息由推送（"LIVEVIDEOCHAT" 广播，内容是
 * LiveBroadcastChatDTO 的 JSON）送来：网页直播界面自己收下再交给 receiveMessage，其他播放界面由本页收。
 * 推送带着新的附件列表时交给宿主（OnUpdateFileListener）。被禁言时不能发消息。
 */
public class LiveBroadcastChatRoomFragment extends Fragment {
    /** 收 "LIVEVIDEOCHAT" 广播时要求发送方有的权限（清单里 signature 级）：别的应用发的不收 */
    public static final String CHAT_PERMISSION = "cn.com.valnevik.appui.permission.LIVE_CHAT";

    /**
     * Set in onCreateView from the "VIDEO" argument; send reads its live class id, so the argument
     * must be present before the user can send.
     */
    private VideoLiveStreamingDTO.LiveClassListBean video;
    private OnUpdateFileListener listener;
    private LiveBroadcastChatAdapter adapter;
    private RecyclerView chat_list;
    private EditText chat_edit;
    private Button chat_send;
    /**
     * Kept on its own so that a ban set before the views exist is applied later in
     * onActivityCreated.
     */
    private boolean bannedToPost;
    /**
     * Non-null only while registered, which lets onDetach unregister just once and skip hosts that
     * never registered.
     */
    private BroadcastReceiver chatReceiver;

    public LiveBroadcastChatRoomFragment() {
    }

    public void setListener(OnUpdateFileListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here, before any view exists, so a message that reaches receiveMessage early
        // still has a list to go into; the list is attached to the RecyclerView later, in
        // onActivityCreated.
        adapter = new LiveBroadcastChatAdapter(getActivity(), new ArrayList<LiveBroadcastChatDTO>());
        // The web player receives the push itself and calls receiveMessage, so only the other
        // hosts get a receiver from this fragment.
        if (!(getActivity() instanceof VideoLiveStreamingWebActivity)) {
            chatReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The "CHAT" extra is a NotificationDTO, and its message content is the chat
                    // JSON that receiveMessage parses.
                    receiveMessage(((NotificationDTO) intent.getSerializableExtra("CHAT")).getMessage_content());
                }
            };
            // The permission argument means a broadcast is delivered only when its sender holds
            // CHAT_PERMISSION.
            getActivity().registerReceiver(chatReceiver, new IntentFilter("LIVEVIDEOCHAT"), CHAT_PERMISSION, null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (chatReceiver != null) {
            getActivity().unregisterReceiver(chatReceiver);
            chatReceiver = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        video = (VideoLiveStreamingDTO.LiveClassListBean) getArguments().getSerializable("VIDEO");
        return inflater.inflate(R.layout.live_broadcast_chat_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chat_list = getView().findViewById(R.id.chat_list);
        chat_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        chat_list.setAdapter(adapter);
        chat_edit = getView().findViewById(R.id.chat_edit);
        chat_send = getView().findViewById(R.id.chat_send);
        chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Reapplies whatever ban arrived before the views existed, now that they can show it.
        setBannedToPost(bannedToPost);
    }

    /**
     * 禁言：不能再发消息
     */
    public void setBannedToPost(boolean banned) {
        bannedToPost = banned;
        // Before onActivityCreated the views are still null, so only the flag is stored here.
        if (chat_send != null) {
            chat_send.setEnabled(!banned);
            chat_edit.setEnabled(!banned);
            chat_edit.setHint(banned ? R.string.live_chat_banned : R.string.live_chat_hint);
        }
    }

    /**
     * 收到一条推送来的聊天消息（LiveBroadcastChatDTO 的 JSON）
     */
    public void receiveMessage(String message) {
        LiveBroadcastChatDTO chat = new Gson().fromJson(message, LiveBroadcastChatDTO.class);
        // The attachment update does not depend on the text. A push carrying only attachments
        // updates the files and adds no chat row.
        if (chat.getLiveClassAttachment() != null && listener != null) {
            listener.OnUpdateFile(chat.getLiveClassAttachment());
        }
        // A push with empty content, or one that arrives before onAttach has created the adapter,
        // adds no row.
        if (adapter != null && !TextUtils.isEmpty(chat.getContent())) {
            // A pushed message has already been delivered, so it is shown in the sent state (1) at
            // once.
            chat.setSendState(1);
            adapter.setAddData(chat);
        }
    }

    private void send() {
        String content = chat_edit.getText().toString().trim();
        // Input that is empty or only whitespace is ignored, and the field is not cleared.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        chat_edit.setText("");
        // State 0 gives the grey pending look. The id returned by setAddData is what upDate later
        // uses to mark this row as sent.
        final int id = adapter.setAddData(new LiveBroadcastChatDTO(UserInfoUtils.getInstance().getUserNick(), content, 0));
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoUtils.getInstance().getUserID() + "");
        map.put("liveClassId", video.getLiveClassId() + "");
        map.put("content", content);
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.APPSENDCHATMESSAGE, map, PostOkDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int code) {
                PostOkDTO ok = (PostOkDTO) result;
                // Only the status "ok" marks the row as sent. Any other status leaves it grey and
                // shows the server's description.
                if (ok.getStatus().equals("ok")) {
                    adapter.upDate(id, 1);
                } else {
                    ToastUtils.getInstance().show(ok.getDescription().toString());
                }
            }

            @Override
            public void onError(int code, Exception e) {
                // On an error or a network failure the row stays grey, and the message is not sent
                // again.
                ToastUtils.getInstance().show("错误提示：" + code);
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.getInstance().show("网络出现问题");
            }
        });
    }
}
