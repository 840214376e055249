/*
 * The conversation's input bar. The constructor inflates the layout and connects each control to
 * the click listener, which receives taps, key events and text changes; each call is skipped when
 * no listener is set. setConversation gathers plugins, emoticon tabs and bar plugins from every
 * module ImExtensionManager lists, and attaches each module. The emoji and plugin boards share one
 * FrameLayout: toggleBoard swaps its content, or closes it when the same kind is tapped again.
 * Plugin activity and permission requests go out through the fragment, so setFragment has to be
 * called first, and the on…Result methods send results back to the plugin whose place is in the
 * code.
 */
package com.ralsanex.imkit.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.plugin.IExtensionClickListener;
import com.ralsanex.imkit.plugin.IExtensionModule;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.plugin.IPluginPermissionCallback;
import com.ralsanex.imkit.plugin.PluginBarAdapter;
import com.ralsanex.imkit.ui.emoticon.IEmoticonTab;
import com.ralsanex.imlib.common.ConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation's input bar: text or voice input, the emoji board, the plugin board of the
 * registered extension modules and their quick bar. A plugin's activity and permission requests
 * go out through the fragment with the plugin's place coded into the request code
 * ({@link #buildRequestCode}), so their results come back to that plugin.
 */
public class ImExtension extends LinearLayout {

    /**
     * Stored by setConversation; within this class only the parameter of the same name is read.
     */
    private ConversationType conversationType;
    private String targetId;
    private Fragment fragment;
    private IExtensionClickListener extensionClickListener;

    private final EditText inputEt;
    private final Button voiceBtn;
    private final ImageView voiceToggle;
    private final TextView sendBtn;
    private final FrameLayout board;
    private final RecyclerView barRv;

    /**
     * The order of this list fixes each plugin's grid position and the place coded into its
     * request codes.
     */
    private final List<IPluginModule> pluginModules = new ArrayList<>();
    private final List<IEmoticonTab> emoticonTabs = new ArrayList<>();
    private final PluginBarAdapter pluginBarAdapter = new PluginBarAdapter();
    /**
     * The bar starts in text mode, with the text box shown and the voice button hidden.
     */
    private boolean textMode = true;

    public ImExtension(Context context) {
        this(context, null);
    }

    public ImExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_extension, this, true);
        inputEt = findViewById(R.id.im_ext_input_et);
        voiceBtn = findViewById(R.id.im_ext_voice_btn);
        voiceToggle = findViewById(R.id.im_ext_voice_toggle);
        sendBtn = findViewById(R.id.im_ext_send_btn);
        board = findViewById(R.id.im_ext_board);
        barRv = findViewById(R.id.im_ext_bar_rv);
        View emoticonToggle = findViewById(R.id.im_ext_emoticon_toggle);
        View pluginToggle = findViewById(R.id.im_ext_plugin_toggle);

        voiceToggle.setOnClickListener(v -> {
            // Flipping the mode swaps which of the text box and the voice button is visible, and
            // closes any open board.
            textMode = !textMode;
            inputEt.setVisibility(textMode ? VISIBLE : GONE);
            voiceBtn.setVisibility(textMode ? GONE : VISIBLE);
            hideBoard();
            if (extensionClickListener != null) {
                // The whole input bar is passed as the inputBoard view.
                extensionClickListener.onSwitchToggleClick(v, this);
            }
        });
        voiceBtn.setOnTouchListener((v, event) -> {
            if (extensionClickListener != null) {
                extensionClickListener.onVoiceInputToggleTouch(v, event);
            }
            // Returning true consumes the down event, so the listener also gets the moves and the
            // up of the same press.
            return true;
        });
        emoticonToggle.setOnClickListener(v -> {
            toggleBoard(buildEmoticonBoard());
            if (extensionClickListener != null) {
                extensionClickListener.onEmoticonToggleClick(v, board);
            }
        });
        pluginToggle.setOnClickListener(v -> {
            toggleBoard(buildPluginBoard());
            if (extensionClickListener != null) {
                extensionClickListener.onPluginToggleClick(v, board);
            }
        });
        sendBtn.setOnClickListener(v -> {
            // The text is read before the box is cleared, and the listener gets it untrimmed.
            String text = inputEt.getText().toString();
            if (extensionClickListener != null) {
                extensionClickListener.onSendToggleClick(v, text);
            }
            // Text that is only whitespace is left in the box; other text is cleared after the
            // listener has had it.
            if (!TextUtils.isEmpty(text.trim())) {
                inputEt.setText("");
            }
        });
        inputEt.setOnClickListener(v -> {
            hideBoard();
            if (extensionClickListener != null) {
                extensionClickListener.onEditTextClick(inputEt);
            }
        });
        inputEt.setOnKeyListener((v, keyCode, event) ->
                extensionClickListener != null && extensionClickListener.onKey(v, keyCode, event));
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (extensionClickListener != null) {
                    extensionClickListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (extensionClickListener != null) {
                    extensionClickListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (extensionClickListener != null) {
                    extensionClickListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setConversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        // Each module's lists are appended in module order, and a null list from a module is
        // skipped.
        for (IExtensionModule module : ImExtensionManager.getExtensionModules()) {
            List<IPluginModule> plugins = module.getPluginModules(conversationType);
            if (plugins != null) {
                pluginModules.addAll(plugins);
            }
            List<IEmoticonTab> tabs = module.getEmoticonTabs();
            if (tabs != null) {
                emoticonTabs.addAll(tabs);
            }
            pluginBarAdapter.addPlugins(module.getExtensionBarPlugins());
            module.onAttachedToExtension(this);
        }
        barRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        RecyclerView.Adapter<?> barAdapter = pluginBarAdapter.buildExtensionBarAdapter(targetId, this);
        barRv.setAdapter(barAdapter);
        // The quick bar is hidden when no module gives it any plugin.
        barRv.setVisibility(barAdapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.extensionClickListener = listener;
    }

    public EditText getInputEditText() {
        return inputEt;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTextMode() {
        return textMode;
    }

    private void toggleBoard(View content) {
        // Both tags are string literals, so a board of the same kind carries the very same tag
        // object and the reference comparison finds it.
        boolean same = board.getVisibility() == VISIBLE && board.getChildCount() > 0
                && board.getChildAt(0).getTag() == content.getTag();
        if (same) {
            // Tapping the toggle of the board already shown closes it and reports the collapse.
            collapseExtension();
            return;
        }
        board.removeAllViews();
        board.addView(content);
        board.setVisibility(VISIBLE);
        if (extensionClickListener != null) {
            // The height is read before the next layout pass, so it is the size from the board's
            // last layout, or 0 if it has never been laid out.
            extensionClickListener.onExtensionExpanded(board.getHeight());
        }
    }

    private View buildEmoticonBoard() {
        // Only the first emoticon tab is shown; with none, an empty View stands in so the board
        // can still open.
        View pager = emoticonTabs.isEmpty() ? new View(getContext()) : emoticonTabs.get(0).obtainTabPager(getContext());
        pager.setTag("emoticon");
        return pager;
    }

    private View buildPluginBoard() {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(4);
        grid.setTag("plugin");
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pluginModules.size();
            }

            @Override
            public Object getItem(int position) {
                return pluginModules.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // Each cell is a new TextView with the plugin's title and its icon above it;
                // convertView is not reused.
                IPluginModule plugin = pluginModules.get(position);
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(plugin.obtainTitle(getContext()));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                return tv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            IPluginModule plugin = pluginModules.get(position);
            if (extensionClickListener != null) {
                // The listener hears of the tap before the plugin's own onClick runs.
                extensionClickListener.onPluginClicked(plugin, position);
            }
            plugin.onClick(fragment, this);
        });
        return grid;
    }

    /** Closes the emoji or plugin board. */
    public void hideBoard() {
        if (board.getVisibility() == VISIBLE) {
            board.setVisibility(GONE);
            // Removing the content means the next toggle builds a new board.
            board.removeAllViews();
        }
    }

    public void collapseExtension() {
        // onExtensionCollapsed is reported only when a board was actually open; hideBoard alone
        // reports nothing.
        boolean open = board.getVisibility() == VISIBLE;
        hideBoard();
        if (open && extensionClickListener != null) {
            extensionClickListener.onExtensionCollapsed();
        }
    }

    public void callOnClickExtensionBarPlugin(int position) {
        hideBoard();
        // The position is an index into the quick bar's plugins, not into the plugin board.
        pluginBarAdapter.getPlugin(position).onClick(targetId, this);
    }

    /**
     * The request code a plugin's request goes out with: its place in the board above the low
     * byte, which holds the plugin's own code.
     */
    public int buildRequestCode(int requestCode, IPluginModule pluginModule) {
        // Example: a plugin at index 2 with its own code 5 gives (3 << 8) + 5 = 773. A plugin
        // missing from the list gives indexOf -1, so the place is 0 and the code is only the low
        // byte.
        int position = pluginModules.indexOf(pluginModule);
        // Only the low eight bits of the plugin's code survive, so plugin codes must stay within
        // 0..255; for example, 300 comes back as 44.
        return ((position + 1) << 8) + (requestCode & 0xff);
    }

    private IPluginModule pluginOf(int requestCode) {
        // The reverse of buildRequestCode: 773 >> 8 = 3, minus 1 gives index 2. Codes below 256 or
        // beyond the list map to null.
        int position = (requestCode >> 8) - 1;
        return position >= 0 && position < pluginModules.size() ? pluginModules.get(position) : null;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
        // This uses the fragment set through setFragment, so the result comes back to that
        // fragment.
        fragment.startActivityForResult(intent, buildRequestCode(requestCode, pluginModule));
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule pluginModule) {
        fragment.requestPermissions(permissions, buildRequestCode(requestCode, pluginModule));
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pluginOf(requestCode);
        if (plugin != null) {
            // The plugin gets back its own low-byte code, 5 in the example above, not the combined
            // one.
            plugin.onActivityResult(requestCode & 0xff, resultCode, data, targetId);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPluginModule plugin = pluginOf(requestCode);
        // Only plugins that implement IPluginPermissionCallback hear about the result; for others,
        // and for codes with no plugin, it is dropped.
        if (plugin instanceof IPluginPermissionCallback) {
            ((IPluginPermissionCallback) plugin).onRequestPermissionResult(fragment, this, requestCode & 0xff, permissions, grantResults);
        }
    }

    public void showRequestPermissionFailedAlter(String content) {
        new AlertDialog.Builder(getContext())
                .setMessage(content)
                .setPositiveButton("去设置", (dialog, which) -> {
                    // Opens the system settings page for this app, found through its package name,
                    // so the user can grant the permission there.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getContext().getPackageName(), null));
                    getContext().startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void onDestroy() {
        // Every registered module is detached, matching the onAttachedToExtension calls made in
        // setConversation.
        for (IExtensionModule module : ImExtensionManager.getExtensionModules()) {
            module.onDetachedFromExtension();
        }
    }
}
