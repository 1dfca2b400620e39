/*
 * Converts font metrics from a FontInfo into a new FontDescriptor, copying names, bounding box,
 * italic angle, vertical metrics, average width and character set. The symbolic and non-symbolic
 * flags are set as opposites from whether the encoding scheme equals FontSpecific.
 */
package fonts;

import geometry.ImageSize;
import metrics.FontInfo;

public class SettingsMapper {

    public static FontDescriptor fromSettings(FontInfo settings) {
        var isFontSpecific = settings.getEncodingScheme().equals("FontSpecific");

        var convSettings = new FontDescriptor();

        convSettings.setFontName(settings.getFontName());
        convSettings.setFontFamily(settings.getFamilyName());
        convSettings.setNonSymbolic(!isFontSpecific);
        convSettings.setSymbolic(isFontSpecific);
        convSettings.setFontBoundingBox(new ImageSize(settings.getFontBBox()));
        convSettings.setItalicAngle(settings.getItalicAngle());

        convSettings.setAscent(settings.getAscender());
        convSettings.setDescent(settings.getDescender());
        convSettings.setCapHeight(settings.getCapHeight());
        convSettings.setXHeight(settings.getXHeight());

        convSettings.setAverageWidth(settings.getAverageCharacterWidth());
        convSettings.setCharacterSet(settings.getCharacterSet());

        // StemV is not read from the input; it is always set to 0.
        convSettings.setStemV(0);
        return convSettings;
    }

}
