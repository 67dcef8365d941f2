package unnamed;

public final class TextLayout {
	public StringBuffer lineBuffer=new StringBuffer();
	public String[] lines;	
	public final String text;
	public final int width; // Width constraint
	public final int x;
	public final int y;
	public final boolean wrapWords;	
	public boolean finished;
	public boolean ready;
	int maxLines=0;

	int lineCount;
	int textLength;
	int lineIndex;
	
	Timer blinkTimer=new Timer(1); 
	
	// Constructor: takes text, x, y, width, height
	public TextLayout(String text,int x,int y,int width,int height, boolean wrapWords){
		lineCount = 0;
		finished = false;
		ready = true;		
		
		this.text = text;
		this.x = x;
		this.y = y;		
		this.width = width;
		this.height = height;				
		this.wrapWords = wrapWords;
		this.textLength=text.length();
		
		// Count line length
		char[] characters = text.toCharArray();
		// Count lines
		int lineLength = 0;
		for (int c=characters.length-1;c>=0;c--){
			if (characters[c]=='|') {
				// count line, not the limiting char
				lineLength++;
			}else if (characters[c]=='#'){									
				if (lineLength > maxLines) maxLines=lineLength;
				lineLength=0;
			}else{
				// Handle tail offset
				if (c == 0 && lineLength > maxLines) maxLines=lineLength;				
			}
		}		
		
		lines=new String[maxLines];			
	}

	// Reset state
	public final void reset(){
		lineBuffer.delete(0,lineBuffer.length());
		for (int i=maxLines-1;i>=0;i--){
			lines[i]=null;
		}
		lineIndex = 0;
		lineCount = 0;
		blinkTimer.setPeriod(15);
		finished = false;
		ready = true;
	}		
	char fillChar;	
	public final int height;	
}
