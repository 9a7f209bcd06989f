/*
 * Stores a list of AstResult objects as one JSON string column for greenDAO and rebuilds the list
 * when an entity is loaded. Writing goes through JsonCodec.toJson, and reading goes through Gson
 * in fromJson2.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.ast.AstResult;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class AstResultListConverter implements PropertyConverter<List<AstResult>, String> {
   public final List<AstResult> fromJson2(String json) {
      // The anonymous TypeToken keeps the generic element type, so Gson builds AstResult elements;
      // a null input string gives null.
      TypeToken type = new TypeToken<List<AstResult>>() {};
      return (List)(new Gson()).fromJson(json, type.getType());
   }

   public static String toJson(List<AstResult> list) {
      return JsonCodec.toJson(list);
   }

   @Override
   public final String convertToDatabaseValue(List<AstResult> entityProperty) {
      return JsonCodec.toJson(entityProperty);
   }

   @Override
   public final List<AstResult> convertToEntityProperty(String databaseValue) {
      return fromJson2(databaseValue);
   }
}
