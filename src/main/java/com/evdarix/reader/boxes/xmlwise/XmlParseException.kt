package com.evdarix.reader.boxes.xmlwise

/**
 * General XML parse exception
 *
 */
class XmlParseException : Exception {
    /**
     * Constructor XmlParseException [String]
     *
     * @param message [String]
     */
    constructor(message: String?) : super(message)

    /**
     * Keeps the message and the underlying cause together so the original failure stays in the
     * stack trace.
     */
    constructor(message: String?, throwable: Throwable?) : super(message, throwable)

    /**
     * Constructor XmlParseException [Throwable]
     *
     * @param e [Throwable]
     */
    constructor(e: Throwable?) : super(e)

    /**
     * A const in the companion becomes a static field, fixing the serialization identity of this
     * class.
     */
    companion object {
        /**
         * UID serial version.
         */
        private const val serialVersionUID = -3246260520113823143L
    }
}
