package com.pellezo.filereader.documentedit.repository.db

import nf.a_2

/**
 * Concrete subclass that fixes the generic type argument to Int.
 */
class IntegerTypeToken : a_2<Int>()
