/*
 * Shows developer messages in a window pinned to the top of the screen. The messages are saved in
 * the "messagesJsonObject" preference as a JSON object whose values are message objects. onCreate
 * parses each value with Gson into the messages list, then refreshMessages reverses that list,
 * keeps the visible entries in a new adapter and handles the empty state. A missing preference or
 * a parse error shows an error snackbar, but the list is still refreshed.
 */
package games.moisoni.evfp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import crash.CrashReporter;

import app.clicklisteners.ActivityClickListener;
import app.clicklisteners.MessagesScrollListener;
import app.clicklisteners.ToolbarClickListener;

import adapters.MessagesAdapter;

import androidx.appcompat.app.AppCompatActivity;

import games.moisoni.evfp.models.Messages;
import games.moisoni.evfp.ui.OutlineText;

import com.google.gson.Gson;

import app.util.PrefsHelper;
import app.util.SnackbarHelper;
import app.util.UiHelper;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import helpers.DisplayUtils;

public class MessagesActivity extends AppCompatActivity {

    public OutlineText messageText;
    public TextView infoText;
    public RecyclerView recyclerView;
    public MessagesAdapter messagesAdapter;
    public LinearLayoutManager layoutManager;

    public final ArrayList<Messages> messages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        messageText = findViewById(R.id.messageText);
        infoText = findViewById(R.id.infoText);
        recyclerView = findViewById(R.id.recycler_view);

        // Top gravity, full width and content height make the window sit as a panel along the top
        // edge.
        getWindow().setGravity(Gravity.TOP);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(10);

        // This first adapter wraps the messages list itself; refreshMessages replaces it with a
        // filtered copy.
        messagesAdapter = new MessagesAdapter(this, messages);

        recyclerView.setAdapter(messagesAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        String messagesJsonObject = PrefsHelper.getString("messagesJsonObject", null);
        if (messagesJsonObject != null) {
            try {
                JSONObject jsonObject = new JSONObject(messagesJsonObject);
                Iterator<String> keys = jsonObject.keys();

                // Values are read in the order the keys come. A value that is not a JSON object
                // throws JSONException, and the messages parsed before it stay in the list.
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject jObject = jsonObject.getJSONObject(key);
                    Messages object = new Gson().fromJson(String.valueOf(jObject), Messages.class);
                    messages.add(object);
                }
            } catch (JSONException e) {
                SnackbarHelper.showSnackbar(findViewById(R.id.coordinatorLayout), this, "Error gathering messages!", "error");
                CrashReporter.getInstance().recordException(e);
            }

            // refreshMessages runs even after a parse error, so any partial list is shown or the
            // empty state is posted.
            refreshMessages();
        } else {
            refreshMessages();
            SnackbarHelper.showSnackbar(findViewById(R.id.coordinatorLayout), this,
                    "Error gathering messages from the server!", "error");
        }

        HideScrollTopAction hideScrollTop = new HideScrollTopAction(this);
        recyclerView.addOnScrollListener(new MessagesScrollListener(this, hideScrollTop));

        findViewById(R.id.smoothScrollTop).setOnClickListener(new ActivityClickListener(this));
        findViewById(R.id.ic_back).setOnClickListener(new ToolbarClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        UiHelper.makeFullscreen(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            UiHelper.makeFullscreen(this);
        }
    }

    public final void refreshMessages() {
        // The list is reversed in place, so a stored order of a, b, c becomes c, b, a; calling
        // this twice restores the original order.
        Collections.reverse(messages);

        ArrayList<Messages> messagesCopy = new ArrayList<>();

        // Only entries whose isVisible returns true are copied; hidden ones stay in the messages
        // list.
        for (Messages messages : messages) {
            if (messages.isVisible()) messagesCopy.add(messages);
        }

        messagesAdapter = new MessagesAdapter(this, messagesCopy);

        // Stable ids are set before the adapter is attached, because RecyclerView does not allow
        // this change once the adapter has registered observers.
        messagesAdapter.setHasStableIds(true);

        recyclerView.setAdapter(messagesAdapter);

        messageText.setText(R.string.developer_messages);

        // Emptiness is checked on the unfiltered list. While it is empty, the info text and
        // progress bar stay visible and the empty-list update is posted after 440 ms.
        if (messages.isEmpty()) {
            EmptyMessagesUpdate emptyMessagesUpdate = new EmptyMessagesUpdate(this);
            DisplayUtils.getMainHandler().postDelayed(emptyMessagesUpdate, 440L);
        } else {
            // At least one message exists, even if none is visible, so the loading text and
            // progress bar are hidden.
            findViewById(R.id.infoText).setVisibility(View.GONE);
            findViewById(R.id.progressBarRecycler).setVisibility(View.GONE);
        }
    }
}
