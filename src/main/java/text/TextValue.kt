package text

import android.widget.TextView

/** The text a view shows, without surrounding blanks. */
fun getTextValue(view: TextView): String = view.text.toString().trim()
