/*
 * Small string helpers built on concatenation and StringBuilder, plus a Gson parse, an error log
 * call and two Ref factories. Helpers that take a builder append to the caller's own builder in
 * place and return its whole content. Earlier text therefore stays, and the builder keeps growing
 * across calls.
 */
package app.text

import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.umeng.commonsdk.debug.UMLogUtils
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

object StringUtils {
    fun appendInt(text: String, value: Int): String = text + value
    fun appendIntText(text: String, value: Int, suffix: String): String = text + value + suffix
    fun appendIntTextInt(text: String, first: Int, suffix: String, second: Int): String = text + first + suffix + second
    fun appendLong(text: String, value: Long): String = text + value
    /**
     * Maps value from a range starting at min onto one starting at base; e.g. value 5, min 1,
     * scale 2 and base 10 give (5-1)*2+10 = 18.
     */
    fun scaleAndOffset(value: Float, min: Float, scale: Float, base: Float): Float = (value - min) * scale + base
    /**
     * Int arithmetic wraps on overflow; text "a" has hashCode 97, so offset 3 and scale 2 give
     * 200.
     */
    fun hashScale(text: String, offset: Int, scale: Int): Int = (text.hashCode() + offset) * scale
    fun appendUri(text: String, uri: Uri): String = text + uri
    fun appendFragment(text: String, fragment: Fragment, suffix: String): String = text + fragment + suffix
    /**
     * A null obj is written as the text null.
     */
    fun appendObject(text: String, obj: Any?): String = text + obj
    fun appendText(text: String, other: String): String = text + other
    fun appendTexts(text: String, first: String, second: String): String = text + first + second
    fun appendUrl(text: String, builder: StringBuilder): String {
        // Only what UMLogUtils.makeUrl returns for text is appended, not text itself.
        builder.append(UMLogUtils.makeUrl(text))
        return builder.toString()
    }

    fun appendType(text: String, type: Type): String = text + type
    fun appendIntChar(builder: StringBuilder, value: Int, ch: Char): String {
        builder.append(value).append(ch)
        return builder.toString()
    }

    fun appendIntAndText(builder: StringBuilder, value: Int, text: String): String {
        builder.append(value).append(text)
        return builder.toString()
    }

    fun appendTwoTexts(builder: StringBuilder, first: String, second: String): String {
        builder.append(first).append(second)
        return builder.toString()
    }

    /**
     * Gson returns null for null text and throws JsonSyntaxException for malformed JSON.
     */
    fun <T> parseJson(text: String?, type: Class<T>): T? =
        Gson().fromJson(text, type)

    fun appendErrorText(builder: StringBuilder, first: String, second: String, err: Throwable): String {
        builder.append(first).append(second).append(err.toString())
        return builder.toString()
    }

    fun appendThrowable(err: Throwable, builder: StringBuilder): String {
        builder.append(err.toString())
        return builder.toString()
    }

    fun newBuilder(text: String): StringBuilder = StringBuilder().append(text)

    fun newBuilderIntText(text: String, value: Int, suffix: String): StringBuilder =
        StringBuilder().append(text).append(value).append(suffix)

    fun newBuilderMixed(first: String, second: Int, third: String, fourth: Int, fifth: String): StringBuilder =
        StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)

    fun newBuilderTexts(first: String, second: String): StringBuilder = StringBuilder().append(first).append(second)

    /**
     * obj is not used. The returned ref always starts at 0 whatever obj is.
     */
    fun createIntRef(obj: Any?): Ref.IntRef {
        return Ref.IntRef()
    }

    /**
     * As with createIntRef, obj is not stored; the returned ref's element starts as null.
     */
    fun createObjectRef(obj: Any?): Ref.ObjectRef<Any?> {
        return Ref.ObjectRef()
    }

    fun logError(message: String, err: Throwable, tag: String) {
        // Message and throwable text are joined with no separator; tag is the last parameter here
        // but the first argument to Log.e.
        Log.e(tag, message + err)
    }

    /**
     * Unlike the other builder helpers this returns nothing, so the caller reads the builder
     * itself.
     */
    fun appendFourTexts(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
        builder.append(first).append(second).append(third).append(fourth)
    }

    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        // Each part uses toString, so a missing adapter or layout manager prints as null; the
        // appended text starts with a space.
        builder.append(" " + view + ", adapter:" + view.adapter + ", layout:" + view.layoutManager + ", context:" + view.context)
        return builder.toString()
    }

    fun appendSimpleNames(type: Class<*>, builder: StringBuilder, first: String, second: String): String {
        // The simple name is written twice, e.g. String with ( and ) appends String(String).
        builder.append(type.simpleName).append(first).append(type.simpleName).append(second)
        return builder.toString()
    }

    fun appendException(err: Exception, builder: StringBuilder): String {
        builder.append(err.toString())
        return builder.toString()
    }
}
