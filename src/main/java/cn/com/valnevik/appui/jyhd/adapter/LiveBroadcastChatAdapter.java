/*
 * Holds the chat messages of a live broadcast room, each drawn with the room_row_received_message
 * layout as a sender name and text. New messages are appended through setAddData, which gives each
 * one the next number from a counter starting at 0 and returns that number. upDate changes a
 * message's send state by list position and redraws it. The text is gray while the send state is 0
 * and black for any other state. There is only one view type, so every message uses the same text
 * layout.
 */
package cn.com.valnevik.appui.jyhd.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.LiveBroadcastChatDTO;

import java.util.ArrayList;
import java.util.List;

public class LiveBroadcastChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The empty list is replaced by whatever the constructor receives, which may be null;
     * setAddData creates a list again if so.
     */
    public List<LiveBroadcastChatDTO> dto = new ArrayList<>();
    private final int TXT=0;
    /**
     * The id the next added message will get; it only grows and is not reset by setData.
     */
    private int id_2=0;

    public LiveBroadcastChatAdapter(Activity activity,List<LiveBroadcastChatDTO>dto){
        this.activity=activity;
        this.dto=dto;
    }
    public void setData(List<LiveBroadcastChatDTO>list){
        if (list!=null){
            this.dto=list;
        }
        notifyDataSetChanged();
    }

    /**
     * Synchronized so that concurrent calls get distinct ids. For example, the first call tags the
     * message 0, moves the counter to 1 and returns 0. A null message adds nothing and returns the
     * previous id, or -1 before any message was added.
     */
    public synchronized int setAddData(LiveBroadcastChatDTO message){
        if (dto==null){
            dto=new ArrayList<>();
        }
        if (message!=null){
            message.setId(id_2);
            dto.add(message);
            id_2=id_2+1;
            // The new message is always last, so only that one slot is inserted instead of the
            // whole list being refreshed.
            notifyItemInserted(dto.size()-1);
        }

        return id_2-1;
    }

    public List<LiveBroadcastChatDTO> getData(){
        return dto;
    }

    /**
     * position is a list index, not the message id. The two match only while every message came
     * through setAddData into a list that started empty.
     */
    public void upDate(int position,int state){
        dto.get(position).setSendState(state);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.room_row_received_message,parent,false);

        TxtHolder holder=new TxtHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveBroadcastChatDTO message=dto.get(position);
        switch (getItemViewType(position)){
            case TXT:
                handleTextMessage(message,(TxtHolder) holder);
                break;
            default:
                break;
        }
    }

    /**
     * Every position is a text message, so onBindViewHolder always takes the TXT branch.
     */
    @Override
    public int getItemViewType(int position) {
            return TXT;
    }

    @Override
    public int getItemCount() {
        return dto!=null?dto.size():0;
    }

    private void handleTextMessage(LiveBroadcastChatDTO message, TxtHolder holder){
        String name=message.getUsername();
        holder.tv_usernick.setText(name+"：");
        holder.tv.setText(message.getContent());
       // A send state of 0 draws the text gray; any other value draws it black. Both branches set
       // the color, so a recycled row never keeps the wrong one.
       if (message.getSendState()!=0)
           holder.tv.setTextColor(Color.BLACK);
       else
        holder.tv.setTextColor(Color.GRAY);

    }

   class TxtHolder extends RecyclerView.ViewHolder{
        TextView tv;
        TextView tv_usernick;
        public TxtHolder(View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv_chatcontent);
            tv_usernick=itemView.findViewById(R.id.tv_userid);
        }
    }
}
