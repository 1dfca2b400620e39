package app.pdf

import java.io.File

/**
 * The organize job: the pages set on the OrganizePdfTask are written to file.
 */
data class OrganizePdfData(val file: File) : ExportRequest
