package com.obtalia;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.SaveData;

public final class PlayerProfile extends SaveData {
	public int level;
	public int experience;
	public int energy;
	public int attack;
	public int defense;
	private int rank;
	public int kills=0;
	public int deaths=0;
	public int wins=0;
	public boolean soundOn=false;
	public boolean vibrateOn=false;
	public boolean tutorialDone=false;
	public int score=0;
	
	public PlayerProfile(){
		level=1;
		experience=0;
		energy=7;
        attack=1;
        defense=2;
        rank=0;
	}					
	
    /**
     * Cleans up player profile data.
     */
    public final void setDefaults(){
        level=1;
		experience=0;
		energy=7;
		attack=1;
		defense=2;       
		rank=0;
		kills=0;
		deaths=0;
		wins=0;
		soundOn=false;
		vibrateOn=false;
		tutorialDone=false;
		score=0;
    }	    
	public final void writeState(DataOutputStream os) throws IOException {
		os.writeInt(level);
		os.writeInt(experience);
		os.writeInt(energy);
		os.writeInt(attack);
		os.writeInt(defense);
		os.writeInt(rank);		
		os.writeInt(kills);
		os.writeInt(deaths);
		os.writeInt(wins);     
		os.writeBoolean(soundOn); 
		os.writeBoolean(vibrateOn);
		os.writeBoolean(tutorialDone);
		os.writeInt(score);  			
	}		
	public final void readState(DataInputStream is) throws IOException {
		level=is.readInt();
		experience=is.readInt();
		energy=is.readInt();
		attack=is.readInt();
		defense=is.readInt();	
		rank=is.readInt();			
		kills=is.readInt();		
		deaths=is.readInt();
		wins=is.readInt();		
		soundOn=is.readBoolean();
		vibrateOn=is.readBoolean();	
		tutorialDone=is.readBoolean();
		score=is.readInt();		 			
	}		
}
