package com.cyvetec.pay.tripartie.param

interface PaySource {

    companion object {
        /**
         * Codes 7 is absent; 3 and 5 are private constants, the rest are readable but only
         * settable here.
         */
        var sourceCodeOne = 1
            private set
        var sourceCodeTwo = 2
            private set
        private const val sourceCodeThree = 3
        var sourceCodeFour = 4
            private set
        private const val sourceCodeFive = 5
        var sourceCodeSix = 6
            private set
        var sourceCodeEight = 8
            private set
        var sourceCodeNine = 9
            private set

        /** The source of the payment started last; [defaultSource] until one starts. */
        private var current = sourceCodeOne

        @JvmStatic
        fun currentSource(): Int = current

        internal fun setCurrentSource(source: Int) {
            current = source
        }

        /** The source of a payment that names none. */
        @JvmStatic
        fun defaultSource(): Int = sourceCodeOne
    }
}
