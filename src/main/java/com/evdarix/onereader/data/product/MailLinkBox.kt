/*
 * Describes a rectangular page area holding a mail link: recipient lists, subject and body, with
 * the type defaulting to BoxType.MAIL_LINK.
 */
package com.evdarix.onereader.data.product

data class MailLinkBox(
    override val x: Float,
    override val y: Float,
    override val width: Float,
    override val height: Float,
    override var type: BoxType = BoxType.MAIL_LINK,
    override var icon: IconBox? = null,
    val to: Array<String>?,
    val cc: Array<String>?,
    val bcc: Array<String>?,
    val subject: String?,
    var body: String?
) : Box(x, y, width, height, type, icon)
