/*
 * Binds a list of messages, each a text and a date, to a RecyclerView with a single row layout and
 * no ad rows or click handling.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import games.moisoni.evfp.R;
import games.moisoni.evfp.models.Messages;
import games.moisoni.evfp.ui.ExpandableText;

import java.util.ArrayList;

/**
 * This extends the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and casts it
 * to MessageViewHolder. The cast holds because onCreateViewHolder makes only that one type.
 */
public class MessagesAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The caller's list is held itself, not a copy, so changes the caller makes show up once the
     * caller notifies the adapter.
     */
    public final ArrayList<Messages> messages;

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public final ExpandableText messageText;
        public final TextView dateText;
        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.itemMessage);
            dateText = itemView.findViewById(R.id.itemDate);
        }
    }

    public MessagesAdapter(Context context, ArrayList<Messages> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        // The ids come from the message model. RecyclerView uses them only when stable ids are
        // turned on.
        return messages.get(position).getId();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder MHolder = (MessageViewHolder) holder;
        String message = messages.get(position).getMessage();
        String date = messages.get(position).getDate();

        MHolder.messageText.setText(message);
        MHolder.dateText.setText(date);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.messages_listview, viewGroup, false));
    }
}
