/*
 * A Gson TypeToken subclass that captures Int as its type argument.
 */
package com.pellezo.filereader.documentedit.repository.db

import com.google.gson.reflect.TypeToken

class IntegerTypeToken : TypeToken<Int>()
