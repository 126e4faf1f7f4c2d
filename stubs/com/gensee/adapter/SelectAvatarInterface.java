// Stand-in for the Gensee live SDK (com.gensee.adapter.SelectAvatarInterface): the pick of an expression in the
// chat's expression grid.
package com.gensee.adapter;

import android.graphics.drawable.Drawable;

public interface SelectAvatarInterface {
    void selectAvatar(String code, Drawable drawable);
}
