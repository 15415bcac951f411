/*
 * Feeds a RecyclerView from a list of KeyValue pairs. getItemCount gives the row count,
 * onCreateViewHolder inflates one msg_row view per holder, and onBindViewHolder copies the pair at
 * a position into that holder's time and text views. The list is held by reference, so rows show
 * whatever the owner puts in it once the RecyclerView is told of the change.
 */
package app.trains.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdetro.hms.R;

import app.trains.model.KeyValue;

import java.util.List;

/**
 * Messages, one row per KeyValue: its time (key) above its text (value).
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Assigned, not copied, by the constructor; size() and get() read it on every count and bind.
     */
    public List<KeyValue> messages;

    public MessageAdapter(Context context, List<KeyValue> messages) {
        this.messages = messages;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.msg_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding a recycled row needs no further
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView textView;

        public ViewHolder(View itemView) {

            super(itemView);

            timeView = itemView.findViewById(R.id.msgTimeTextView);
            textView = itemView.findViewById(R.id.msgTextView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The key fills the time view and the value fills the text view, e.g. a pair ("05:10",
        // text) shows 05:10 above the text.
        KeyValue message = messages.get(position);
        holder.timeView.setText(message.key);
        holder.textView.setText(message.value);
    }
}
