/*
 * Shows a full-screen start canvas: paint fills it black and centres Imagenes.imgInicio, and any
 * key press or pointer press calls guitarra.ayuda().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Inicio extends Canvas {

private Guitarra guitarra;

Inicio(Guitarra guitarra){
		this.guitarra = guitarra;
		setFullScreenMode(true);
	}
	

	protected void keyPressed(int keyCode){
		guitarra.ayuda();
	}
	
	protected void pointerPressed(int x, int y){
		guitarra.ayuda();
	}
	
	
	protected void paint(Graphics g) {
	    		g.setColor(0,0,0);
	    		g.fillRect(0,0, getWidth(),getHeight() );
	    		g.drawImage( Imagenes.imgInicio, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
	}	
	
}
