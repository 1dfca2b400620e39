/*
 * Builds the task objects of a conversion job for JSON serialization. Each subclass fixes its
 * operation name, and its fields carry task options under the snake_case names given by
 * SerializedName. The self type S lets dependsOn return the concrete subclass so calls chain, for
 * example ConvertStep().dependsOn("upload").setFormat("pdf") stays a ConvertStep.
 */
package step

import app.pdf.Alignment
import app.pdf.FontName
import app.pdf.HorizontalPosition
import app.pdf.Layer
import app.pdf.VerticalAlignment
import com.google.gson.annotations.SerializedName

/**
 * One task of a CloudConvert job: its operation and the tasks whose output it takes.
 */
abstract class Step<S : Step<S>>(val operation: String) {
    /**
     * Names of the tasks whose output feeds this one. It stays null until dependsOn is called, and
     * each call replaces the list rather than adding to it.
     */
    private var input: List<String>? = null

    /**
     * The unchecked cast holds only when a subclass passes itself as S, as each class below does.
     */
    @Suppress("UNCHECKED_CAST")
    fun dependsOn(vararg tasks: String): S {
        input = tasks.toList()
        return this as S
    }
}

/**
 * Import and export steps carry no options; only their operation names differ.
 */
class ImportStep : Step<ImportStep>("import/upload")

class ExportStep : Step<ExportStep>("export/url")

class ConvertStep : Step<ConvertStep>("convert") {
    @SerializedName("output_format")
    private var outputFormat: String? = null

    /**
     * Passing null clears the format; returns this for chaining.
     */
    fun setFormat(format: String?): ConvertStep {
        outputFormat = format
        return this
    }
}

class MergeStep : Step<MergeStep>("merge") {
    @SerializedName("output_format")
    private var outputFormat: String? = null

    fun setFormat(format: String?): MergeStep {
        outputFormat = format
        return this
    }
}

/**
 * Options here are plain mutable properties rather than chained setters; inputType is written as
 * input_format.
 */
class CompressStep : Step<CompressStep>("optimize") {
    @SerializedName("input_format")
    var inputType: String? = null
    var profile: String? = null
    var quality: Int? = null
}

/**
 * Watermark options are all nullable, and Gson's default is to skip null fields, so only the
 * options set appear in the JSON.
 */
class WatermarkStep : Step<WatermarkStep>("watermark") {
    @SerializedName("input_format") var inputFormat: String? = null
    var pages: String? = null
    var layer: Layer? = null
    var text: String? = null
    @SerializedName("font_size") var fontSize: Int? = null
    @SerializedName("font_width_percent") var fontWidthPercent: Int? = null
    @SerializedName("font_color") var fontColor: String? = null
    @SerializedName("font_name") var fontName: FontName? = null
    @SerializedName("font_align") var fontAlign: Alignment? = null
    var image: String? = null
    @SerializedName("image_width") var imageWidth: Int? = null
    @SerializedName("image_height") var imageHeight: Int? = null
    @SerializedName("image_width_percent") var imageWidthPercent: Int? = null
    @SerializedName("position_vertical") var positionVertical: VerticalAlignment? = null
    @SerializedName("position_horizontal") var positionHorizontal: HorizontalPosition? = null
    @SerializedName("margin_vertical") var marginVertical: Int? = null
    @SerializedName("margin_horizontal") var marginHorizontal: Int? = null
    var opacity: Int? = null
    var rotation: Int? = null
}
