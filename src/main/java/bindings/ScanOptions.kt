package bindings

import com.tools.camscanner.R

/** The captured document's scan options: how the scan is exported (its ExportConfig type). */
enum class ScanOptions(val label: Int) {
    PDF(R.string.scan_export_pdf),
    IMAGE(R.string.scan_export_image)
}
