package vellador.zhixing.com.vellador.utils

/**
 * Prefixes of the online office viewer page that shows course documents in WebsActivity:
 * OFFICE_ONE goes before a document's own URL on the file host, OFFICE_TWO before the full
 * address the server's wholeUrl gives.
 */
object ConstantUtils {
    const val OFFICE_ONE = "https://view.office.example/op/view.aspx?src="
    const val OFFICE_TWO = "https://view.office.example/op/view.aspx?src="
}
