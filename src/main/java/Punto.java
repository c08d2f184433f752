/**
 * Tracks one touch point. The first setPos after creation or desactivar stores the start position
 * and time and resets direccion to 0, and later calls only move the current position. getTiempo
 * returns the milliseconds since that start, or 0 while inactive.
 */
public class Punto {

	private int x, y; //posición actual
	private int x0, y0; //posición inicial
	private int direccion; //0 al iniciar la pulsación
	private boolean activo = false;
	private long tiempo;
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public int getX0(){
		return x0;
	}
	
	public int getY0(){
		return y0;
	}
	
	public void setPos(int x, int y){
		this.x = x;
		this.y = y;
		if(!activo){
			tiempo = System.currentTimeMillis();
			activo = true;
			direccion = 0;
			x0 = x;
			y0 = y;
		}
	}
	
	/**
	 * Moves the start point without restarting the timer or changing activo.
	 */
	public void setPos0( int x0, int y0 ){
		this.x0 = x0;
		this.y0 = y0;
	}
	
	public int getDireccion(){
		return direccion;
	}
	
	public void setDireccion(int direccion){
		this.direccion = direccion;
	}
	
	public void desactivar(){
		activo = false;
	}
	
	public boolean activo(){
		return activo;
	}
	
	public long getTiempo(){
		return activo? System.currentTimeMillis() - tiempo : 0; 
	}
}
