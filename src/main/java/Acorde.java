/**
 * Stores a chord as two names and one fret number per string, and converts it to and from the
 * pipe-separated line that toString writes.
 */
public class Acorde {
	private String [] nombre;
	private int[] trastes;
	
	public Acorde(String [] nombre, int[] trastes){
		this.nombre = nombre;
		this.trastes = trastes;
	}
	
	/**
	 * Reads fields that each end in a pipe. For example, X|Y|3|2|0|0|0|3| gives the names X and Y
	 * and the frets 3,2,0,0,0,3. Slots not read stay 0, and a seventh fret overflows the array.
	 */
	public Acorde(String string){
		int iPos, iPos2;
		String nombre0, nombre1;
		iPos2 = string.indexOf("|", 0);
    	nombre0 = string.substring(0, iPos2 );
    	iPos = iPos2 + 1; 
    	iPos2 = string.indexOf("|", iPos);
    	nombre1 = string.substring(iPos, iPos2 );
    	nombre = new String[]{nombre0, nombre1};
    	iPos = iPos2 + 1;  
    	trastes = new int[6];
    	int indice = 0;
    	while( (iPos2 = string.indexOf("|", iPos)) > -1 ){ 
        	trastes[indice] = Integer.parseInt( string.substring(iPos, iPos2)  );
        	indice++;
        	iPos = iPos2 + 1;  
        }      
    }
	
	/**
	 * A notacion of 0 or 1 picks the first or second name.
	 */
	public String getNombre(int notacion){
		return nombre[notacion];
	}
	
	public void setNombre(String [] nombre){
		this.nombre = nombre;
	}

	public int[] getTrastes(){
		return trastes;
	}
	
	public int getTraste(int cuerda){
		return trastes[cuerda];
	}

	public String toString(){
		StringBuffer sb = new StringBuffer(nombre[0]);
		sb.append("|").append(nombre[1]).append("|");
		
		for( int i = 0; i<trastes.length; i++ ){
			sb.append(trastes[i]).append("|");
		}
		return sb.toString();
	}
}
