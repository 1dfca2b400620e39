/*
 * A callable singleton returning three days in minutes: 3 × 24 × 60 = 4320.
 */
package com.pellezo.filereader.documentedit.repository.db

import java.util.concurrent.TimeUnit

object ResetDelayProvider : () -> Int {
    override fun invoke(): Int {
        return TimeUnit.DAYS.toMinutes(3).toInt() // 3 days
    }
}
