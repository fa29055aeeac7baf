/*
 * Stand-in for the devlight.io NavigationTabBar library, which no registry serves: only the members
 * the app calls. A row of tabs, each an icon over its title; tapping one selects it and tells the
 * listener.
 */
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's bar, which is one View that draws its tabs itself, this stub lays out one
 * TextView per tab.
 */
public class NavigationTabBar extends LinearLayout {

    private List<Model> models = new ArrayList<>();
    private OnTabBarSelectedIndexListener onTabBarSelectedIndexListener;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(List<Model> models) {
        this.models = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(models.get(i).title);
            tab.setTextColor(models.get(i).color);
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, models.get(i).icon, null, null);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setModelIndex(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * The selected tab is drawn opaque and the others faded.
     */
    public void setModelIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
        }
        if (onTabBarSelectedIndexListener != null) {
            // Here both callbacks run at once, one after the other, while the library calls
            // onStartTabSelected as its tab animation begins and onEndTabSelected when it ends.
            onTabBarSelectedIndexListener.onStartTabSelected(models.get(index), index);
            onTabBarSelectedIndexListener.onEndTabSelected(models.get(index), index);
        }
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener onTabBarSelectedIndexListener) {
        this.onTabBarSelectedIndexListener = onTabBarSelectedIndexListener;
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private final String title;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            title = builder.title;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
