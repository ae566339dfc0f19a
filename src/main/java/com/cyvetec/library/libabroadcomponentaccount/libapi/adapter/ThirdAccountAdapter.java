/*
 * Shows a list of third-party accounts in which entries whose provider is "title" render as
 * section headers and all other entries as account rows with a bind button. getItemViewType
 * returns type 1 for titles, onCreateViewHolder inflates the matching layout, and each holder's
 * bind reads its entry through the shared getItem. Clicks on a row's nickname or bind button go to
 * the single listener set by setOnItemClickListener. They are wrapped in TrackAspect before and
 * after calls, and are dropped entirely when TeenageAspect.isClickAllowed returns true.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.libabroadcomponentaccount.libapi.R;
import com.cyvetec.library.libabroadcomponentaccount.libapi.model.ThirdAccountListResponse;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class ThirdAccountAdapter extends BaseRecyclerAdapter<ThirdAccountListResponse.ThirdAccount> {

    /**
     * Optional; while it is null, clicks still run the tracking hooks but notify no one.
     */
    private OnItemClickListener<ThirdAccountListResponse.ThirdAccount> itemClickListener;

    public void setOnItemClickListener(OnItemClickListener<ThirdAccountListResponse.ThirdAccount> listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for title entries; every other type gets an account
        // row.
        if (viewType == 1) {
            return new TitleViewHolder(ViewHolderUtils.inflate(parent, R.layout.account_item_third_account_title));
        }
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.account_item_third_account));
    }

    @Override
    public int getItemViewType(int position) {
        // Reads data directly, so it needs a non-null list, a position within getItemCount and a
        // non-null provider on every item.
        String provider = data.get(position).getProvider();
        if (provider.equals("title")) {
            return 1;
        } else {
            // The inherited default type is 0, which keeps account rows distinct from title type
            // 1.
            return super.getItemViewType(position);
        }
    }

    class ViewHolder extends BaseRecyclerHolder {
        /**
         * Field initializers run after the super constructor has stored itemView, so findView
         * already has a view to search.
         */
        TextView accountView = findView(R.id.account);
        TextView nickNameView = findView(R.id.nickName);
        TextView bindView = findView(R.id.bind);

        public ViewHolder(View itemView) {
            super(itemView);
            nickNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result drops the click before tracking and before the listener.
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    if (itemClickListener != null) {
                        // getAdapterPosition returns NO_POSITION (-1) while the layout is
                        // changing; getItem then gives null and the click is ignored.
                        int position = getAdapterPosition();
                        ThirdAccountListResponse.ThirdAccount item = getItem(position);
                        // Nickname clicks reach the listener only for the kkid and email
                        // providers (a bound email shows no bind button); bind clicks reach it
                        // for any item.
                        if (item != null && (item.getProvider().equals("kkid") || item.getProvider().equals("email"))) {
                            itemClickListener.onItemClick(position, item);
                        }
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            });
            bindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    if (itemClickListener != null) {
                        int position = getAdapterPosition();
                        ThirdAccountListResponse.ThirdAccount item = getItem(position);
                        if (item != null) {
                            itemClickListener.onItemClick(position, item);
                        }
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            });
        }

        /**
         * Bold is faked on the Paint rather than set through a typeface; a null TextView or Paint
         * is skipped.
         */
        private void setFakeBold(final TextView textView, final Boolean isBold) {
            if (textView != null) {
                Paint paint = textView.getPaint();
                if (paint != null) {
                    paint.setFakeBoldText(isBold);
                }
            }
        }

        /**
         * Only google and facebook have icons; 0 tells setCompoundDrawablesWithIntrinsicBounds to
         * draw no start drawable.
         */
        public int getProviderIcon(String providerName) {
            if (TextUtils.isEmpty(providerName)) return 0;
            switch (providerName) {
                case "google":
                    return R.drawable.quick_login_google;
                case "facebook":
                    return R.drawable.quick_login_facebook;
                default:
                    return 0;
            }
        }

        @Override
        public void bind(int p) {
            ThirdAccountListResponse.ThirdAccount thirdAccount = getItem(p);
            // With no item at this position the views are left untouched.
            if (thirdAccount == null) {
                return;
            }

            accountView.setText(getBindTypeText(thirdAccount));
            boolean isBound = thirdAccount.isBind();

            // Unbound rows get a bold bind label and bound rows reset it to normal weight, which
            // matters because holders are recycled between both states.
            setFakeBold(bindView, !isBound);
            // Bound rows hide the bind button and show the nickname when there is one; the unbind
            // text and bound background are still set on the hidden button.
            if (isBound) {
                accountView.setCompoundDrawablesWithIntrinsicBounds(getProviderIcon(thirdAccount.getProvider()), 0, 0, 0);
                bindView.setVisibility(View.GONE);
                bindView.setText(R.string.account_third_account_unbind);
                if (TextUtils.isEmpty(thirdAccount.getNickname())) {
                    // INVISIBLE keeps the nickname's space, so the row layout does not shift.
                    nickNameView.setVisibility(View.INVISIBLE);
                } else {
                    nickNameView.setVisibility(View.VISIBLE);
                    nickNameView.setText(thirdAccount.getNickname());
                }
                bindView.setBackgroundResource(R.drawable.quick_login_bg_third_account_bound);
            } else {
                accountView.setCompoundDrawablesWithIntrinsicBounds(getProviderIcon(thirdAccount.getProvider()), 0, 0, 0);
                bindView.setVisibility(View.VISIBLE);
                // Unbound rows never show a nickname, even when the item carries one.
                nickNameView.setVisibility(View.INVISIBLE);
                bindView.setText(R.string.account_third_account_binding);
                bindView.setBackgroundResource(R.drawable.quick_login_bg_third_account_binding);
            }
        }

        private String getBindTypeText(ThirdAccountListResponse.ThirdAccount thirdAccount) {
            // A non-empty bindType is used as it is; otherwise the provider is mapped to a display
            // label.
            String bindType = thirdAccount.getBindType();
            if (TextUtils.isEmpty(bindType)) {
                String provider = thirdAccount.getProvider();
                // Example: an empty bindType with provider "facebook" gives "Facebook", and an
                // unknown provider gives an empty label; an empty provider leaves bindType
                // unchanged, possibly null.
                if (!TextUtils.isEmpty(provider)) {
                    switch (provider) {
                        case "qq":
                            bindType = "QQ";
                            break;
                        case "wechat":
                            bindType = ThirdAccountListResponse.LOGIN_TYPE_WECHAT;
                            break;
                        case "weibo":
                            bindType = ThirdAccountListResponse.LOGIN_TYPE_WEIBO;
                            break;
                        case "facebook":
                            bindType = "Facebook";
                            break;
                        case "google":
                            bindType = "Google+";
                            break;
                        default:
                            bindType = "";
                            break;
                    }
                }
            }
            return bindType;
        }
    }

    class TitleViewHolder extends BaseRecyclerHolder {
        TextView titleView = findView(R.id.title);

        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int p) {
            ThirdAccountListResponse.ThirdAccount thirdAccount = getItem(p);
            // Title entries carry their header text in bindType.
            titleView.setText(thirdAccount.getBindType());
        }
    }
}
