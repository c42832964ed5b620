/*
 * Converts a String-to-Boolean HashMap to and from a JSON string with one shared Gson instance;
 * for example, a map with key a set to true becomes {"a":true}, and that string converts back.
 */
package com.valmenex.checklists.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class DataTypeConverter {

    private static Gson gson = new Gson();

            /**
             * Gson writes a null map as the text "null", which stringToHashmap turns back into
             * null.
             */
            public static String HashmapToString (HashMap<String,Boolean> checkItems){
                String hashMapString = gson.toJson(checkItems);
                return hashMapString;
            }


            public static HashMap<String, Boolean> stringToHashmap(String data){
                if(data==null){
                    return null;
                }

                // The TypeToken keeps the generic type, so Gson builds a HashMap with Boolean
                // values.
                Type listType = new TypeToken<HashMap<String,Boolean>>() {}.getType();
               return gson.fromJson(data,listType);
            }



}
