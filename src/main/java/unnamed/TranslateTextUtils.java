/*
 * Turns lists of TranslateResultEntity into display text: plain text with paragraph breaks, HTML
 * with the entry at a given time highlighted, or a bare concatenation. It also looks up resource
 * strings through the application context. Both builders follow one paragraph rule: an entry whose
 * wp is "g" in any case ends a paragraph. The entry after it, and always the first entry, is
 * indented with two full-width spaces.
 */
package unnamed;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.HignLightHtml;
import com.evledex.asrsdk.bean.ast.TranslateResultEntity;

import java.util.List;

public final class TranslateTextUtils {
    /**
     * Paragraph breaks here are CRLF. Entries A with wp "g" followed by B give the indent, A,
     * CRLF, then the indent again and B.
     */
    public static String buildPlainText(List<TranslateResultEntity> list) {
        StringBuilder sb = new StringBuilder();
        if (!AppUtils.isListEmpty(list)) {
            boolean paragraphStart = true;
            for (TranslateResultEntity translateResultEntity : list) {
                StringBuilder line = new StringBuilder();
                line.append(paragraphStart ? "　　" : "");
                line.append(translateResultEntity.getContent());
                sb.append(line.toString());
                paragraphStart = "g".equalsIgnoreCase(translateResultEntity.getWp());
                if (paragraphStart) {
                    sb.append("\r\n");
                }
            }
        }
        return sb.toString();
    }

    // wraps the entry playing at the given time in a colored font tag and returns where it starts
    public static HignLightHtml buildHighlightHtml(int time, List<TranslateResultEntity> list) {
        StringBuilder sb = new StringBuilder();
        boolean isListEmpty = AppUtils.isListEmpty(list);
        int highlightStart = 0;
        if (!isListEmpty) {
            boolean paragraphStart = true;
            for (TranslateResultEntity translateResultEntity : list) {
                // An entry matches when time lies within its begin and end times, both inclusive.
                // If several entries match, highlightStart keeps the offset of the last one, and
                // it stays 0 when none match.
                if (time < translateResultEntity.getBeginTime() || time > translateResultEntity.getEndTime()) {
                    StringBuilder line = new StringBuilder();
                    line.append(paragraphStart ? "　　" : "");
                    line.append(translateResultEntity.getContent());
                    sb.append(line.toString());
                    paragraphStart = "g".equalsIgnoreCase(translateResultEntity.getWp());
                    if (paragraphStart) {
                        sb.append("<br />");
                    }
                } else {
                    // The offset is taken before the font tag is appended, and it counts HTML
                    // markup characters as well as text.
                    highlightStart = sb.length();
                    sb.append("<font color=\"#477BFF\">");
                    StringBuilder line = new StringBuilder();
                    line.append(paragraphStart ? "　　" : "");
                    line.append(translateResultEntity.getContent());
                    sb.append(line.toString());
                    sb.append("</font>");
                    paragraphStart = "g".equalsIgnoreCase(translateResultEntity.getWp());
                    if (paragraphStart) {
                        sb.append("<br />");
                    }
                }
            }
        }
        return new HignLightHtml(sb.toString(), highlightStart);
    }

    /**
     * The rationale resource is used as a format string, with the text of the given resource as
     * its single argument.
     */
    public static String formatPermissionRationale(int resId) {
        return String.format(getResString(R.string.ast_permission_rationale), getResString(resId));
    }

    public static String getResString(int resId) {
        return AppContext.getContext().getResources().getString(resId);
    }

    /**
     * Content is joined with no separators or indentation; when AppUtils.isListEmpty reports the
     * list empty, the result is an empty string.
     */
    public static String joinContent(List<TranslateResultEntity> list) {
        StringBuilder sb = new StringBuilder();
        if (!AppUtils.isListEmpty(list)) {
            for (TranslateResultEntity translateResultEntity : list) {
                sb.append(translateResultEntity.getContent());
            }
        }
        return sb.toString();
    }
}
