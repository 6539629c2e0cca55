/*
 * Gson type token that carries the ArrayList<Long> element type.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class LongListTypeToken : TypeToken<ArrayList<Long>>()
