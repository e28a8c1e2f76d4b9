package com.quarira.transkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Esta clase tiene una serie de métodos genéricos que son utilizados
 * en otras partes del proyecto y que no están relacionados específicamente
 * con operativa de teclados
 *
 */
public class Utils {
	
	/**
	 * Pasamos un array de bytes (byte[]) a hexadecimal.
	 * 
	 * @param b El array de bytes a convertir
	 * 
	 * @return La cadena en hexadecimal
	 */
	public static String byteArrayToHex(byte[] b) {
		   if ((b == null) || (b.length == 0)) return null;
		   StringBuffer buf = new StringBuffer(b.length * 2);
		   for (int i = 0; i < b.length; i++) {
		    String hex = decodeString("") + Integer.toHexString(b[i] & 0xff);
		    // solo se guardan los dos últimos caracteres
		    buf.append(hex.substring(hex.length() - 2));
		   }
		   return buf.toString();
		}

		public static byte[] copyOfRange(byte[] b, int from, int to) {
			int len = to - from;
			byte[] b2 = new byte[len];
			System.arraycopy(b, from, b2, 0, len);
			return b2;
		}
	
	/**
	 * Pasamos la cadena de hexadecimal a byte[]
	 * 
	 * @param s La cadena de caracteres a convertir
	 * 
	 * @return El array de bytes
	 */
    public static byte[] hexToByteArray(String s){
    	if (s == null || s.length() == 0)
        	return null;
        
    	int len = s.length()/2;
            byte[] a = new byte[len];
            for (int i =0; i<len; i++)
            a[i] = (byte) Integer.parseInt(s.substring(2*i,2*i+2),16);
            return a;
    }
    
    /**
     * Graba en memoria si se debe reorganizar el teclado
     * 
     * @param context El contexto de la aplicación que utiliza el teclado
     * @param active Valor lógico que indica si se debe arrancar el teclado con 
     * 				 características de máxima seguridad (reorganiza el teclado)
     */
    public static void setReArrangeKeypad(Context context, boolean active){
    	SharedPreferences settings  =  context.getSharedPreferences(decodeString("")	, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(StringLookup.lookup(""), active);
        editor.commit();    	
    }
    
    /**
     * Obtiene el valor grabado que indica si se debe reorganizar el teclado
     * 
     * @param context El contexto de la aplicación que utiliza el teclado
     * 
     * @return Valor lógico indicando si el teclado se ha cargado en modo re_arrange o no
     */
    public static boolean getReArrangeKeypad(Context context){
    	SharedPreferences settings = context.getSharedPreferences(decodeString("")	, 0);
    	
    	try {
    		return  settings.getBoolean(StringLookup.lookup(""), true);
		} catch (Exception e) {
			return true;
		}
    }

	/**
	 * Método utilizado para guardar un array de números en memoria (SharedPreferences)
	 * 
	 * @param program la clave en SharedPreferences
	 * @param cont El contexto de la aplicación
	 * @param array La lista de números a guardar
	 */
    public static void saveIntListPrefs(String program, Context cont, List<Integer> array){
    	SharedPreferences settings  =  cont.getSharedPreferences(decodeString("")	, 0);
    	String aux = "";    	
    	for(Integer tmp: array){
    		aux = aux + tmp + StringLookup.lookup("");
    	}
   	
    	SharedPreferences.Editor editor = settings.edit();
        editor = settings.edit();
        editor.putString( program, aux);
        editor.commit();
    }
    /**
     * Método para cargar un array de números previamente guardado mediante un saveIntListPrefs
     * 
     * @param program la clave en SharedPreferences
     * @param cont El contexto de la aplicación
     * 
     * @return La lista de números solicitada, en caso de que no exista ninguna clave similar se 
     * 		   entregará un ArrayList vacío
     */
    public static ArrayList<Integer> readIntArrayPrefs(String program, Context cont){
    	SharedPreferences settings  =  cont.getSharedPreferences(decodeString("")	, 0);
        String r = settings.getString(program, "");
        
        StringTokenizer st = new StringTokenizer(r, StringLookup.lookup(""));

        ArrayList<Integer> tempList = new ArrayList<Integer>();
        while (st.hasMoreTokens()) {
			tempList.add(Integer.parseInt(st.nextToken()));
		}
        
        return tempList;
    }
    
    /**
     * Guarda la lista de números de dummies de texto seleccionados para mostrar en el teclado
     * 
     * @param context El contexto de la aplicación
     * @param array La lista de números a guardar
     */
    public static void saveDummyTextIndexList(Context context, List<Integer> array){
    	saveIntListPrefs(decodeString(""), context, array);
    }
    
    /**
     * Guarda la lista de números de dummies de caracteres especiales
     * seleccionados para mostrar en el teclado
     * 
     * @param context El contexto de la aplicación
     * @param array La lista de valores a guardar
     */
    public static void saveDummySymbolIndexList(Context context, List<Integer> array){
    	saveIntListPrefs(StringLookup.lookup(""), context, array);
    }
    
    /**
     * Guarda la lista de números de dummies de números seleccionados para mostrar en el teclado
     * 
     * @param context El contexto de la aplicación
     * @param array La lista de números a guardar
     */
    public static void saveDummyNumberIndexList(Context context, List<Integer> array){
    	saveIntListPrefs(StringLookup.lookup(""), context, array);
    }
    
    /**
     * Carga la lista de números de dummies de texto seleccionados anteriormente
     * 
     * @param context El contexto de la aplicación
     * 
     * @return Lista de números cargada
     */
    public static ArrayList<Integer> loadDummyTextIndexList(Context context){
    	ArrayList<Integer> loadDummyTextIndexList = readIntArrayPrefs(decodeString(""), context);
    	
    	if(loadDummyTextIndexList == null)
    		loadDummyTextIndexList = new ArrayList<Integer>();
    	
    	return loadDummyTextIndexList;
    }
    
    /**
     * Carga la lista de números de dummies de números seleccionados anteriormente
     * 
     * @param context El contexto de la aplicación
     * 
     * @return Lista de números cargada
     */
    public static ArrayList<Integer> loadDummyNumberIndexList(Context context){
    	ArrayList<Integer> loadDummyNumberIndexList = readIntArrayPrefs(StringLookup.lookup(""), context);
    
    	if(loadDummyNumberIndexList == null)
    		loadDummyNumberIndexList = new ArrayList<Integer>();
    	
    	return loadDummyNumberIndexList;
    }
    
    /**
     * Carga la lista de números de dummies de caracteres especiales seleccionados anteriormente
     * 
     * @param context El contexto de la aplicación
     * 
     * @return Lista de números cargada
     */
    public static ArrayList<Integer> loadDummySymbolIndexList(Context context){
    	ArrayList<Integer> temp = readIntArrayPrefs(StringLookup.lookup(""), context);
    	
    	if(temp == null)
    		temp = new ArrayList<Integer>();
    	
    	return temp;
    }
    
    /**
     * Convertir a pixels dependiendo de la resolución del dispositivo
     * 
     * @param dp Un valor
     * @param context El contexto de la aplicación
     * 
     * @return El valor dp convertido a pixels
     */
    public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
     * Convertir a DP dependiendo de la resolución del dispositivo
     * 
     * @param px Un valor en px
     * @param context El contexto de la aplicación
     * 
     * @return El valor px convertido a dp
     */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}
	
	// recorre la cadena desde el final, alternando XOR 0x43 y XOR 6
	public static String decodeString(String encodedString) {
		char[] c = new char[encodedString.length()];
		int i = c.length-1;
		while (i>=0) {
			c[i] = (char) (encodedString.charAt(i) ^ 0x43);
			i--;
			if (i < 0) break;
			c[i] = (char) (encodedString.charAt(i) ^ 6);
			i--;
		}
		return new String(c);
	}
	
}
