/*
 * Input helpers for edit texts: a clear icon shown while there is text, and a show/hide password
 * toggle.
 */
package com.zalvodex.guorentong.myapplication.util

import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.zalvodex.guorentong.myapplication.R

/** Shows [clear] while the field has text; a tap on it empties the field. [onTextChanged] runs after every change. */
fun EditText.bindClearButton(clear: View, onTextChanged: () -> Unit = {}) {
    clear.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            clear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            onTextChanged()
        }
    })
    clear.setOnClickListener { setText("") }
}

/** A tap on [toggle] shows or hides the password; the cursor stays at the end. */
fun EditText.bindPasswordToggle(toggle: ImageView) {
    transformationMethod = PasswordTransformationMethod.getInstance()
    toggle.setImageResource(R.drawable.password_hide)
    toggle.setOnClickListener {
        val hidden = transformationMethod is PasswordTransformationMethod
        transformationMethod = if (hidden) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        toggle.setImageResource(if (hidden) R.drawable.password_show else R.drawable.password_hide)
        setSelection(text?.length ?: 0)
    }
}
