/*
 * Runs one round of the game as a cocos2d layer. The constructor builds the background, the
 * control pads, the score digits and an off-screen score panel, then schedules gameLoop every 0.02
 * seconds. Each tick may spawn a cable car, moves every falling box or star down one step and
 * moves the man from the directions the touch handlers set. Each car steps one column per half
 * second through callbackCablecarProcess and drops its load into row 6 of the EngineModel grid.
 * procGameOver ends the round through doneGameOver, which shows the score panel for saving,
 * replaying or leaving.
 */
package com.AldaVia;

import static com.AldaVia.Global.res;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.GalreLor.R;
import com.AldaVia.EngineModel.AnimationType;
import com.AldaVia.EngineModel.DirectionInfo;
import com.AldaVia.EngineModel.SquarePos;
import com.AldaVia.Global.ScoreInfo;
import com.AldaVia.Global.kStarType;
import com.AldaVia.Object.BoxObject;
import com.AldaVia.Object.ManObject;
import com.AldaVia.Object.SquareObject;
import com.AldaVia.Object.StarObject;
import com.AldaVia.Sprite.CableCarSprite;

import java.util.ArrayList;
import java.util.Calendar;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class PlayScene extends CCLayer {

	/**
	 * Holds the newest instance, because the constructor assigns it. sharedPlayScene creates an
	 * instance lazily, and actionPlayAgain nulls this field so that a fresh scene is built.
	 */
	public static PlayScene _sharedPlayScene  = null;
	
	/**
	 * Six digit sprites, one for each decimal place from hundred-thousands down to units.
	 */
	private static final int MAX_SCORE_NUM 		= 6;	
	private static final int MAX_PONTO_NUM 		= 2;
	private static final int MAX_CABLECAR_NUM	= 12;
	
	CCSprite m_spBg1;
	CCSprite m_spBg2;
	CCSprite[] m_spScore = new CCSprite[MAX_SCORE_NUM];	
	CCSprite[] m_spPontoNum = new CCSprite[MAX_PONTO_NUM];
	ManObject m_spMan;
	CableCarInfo[] m_cablecarInfo = new CableCarInfo[MAX_CABLECAR_NUM];
	CCSprite m_spDisappear;
	CCMenuItemImage btnPause;
	CCLayer m_scoreLayer;	
	CCLayer m_enterNameLayer;
	CCMenuItemImage btnPlayAgain;
	CCMenuItemImage btnMain;		
	/**
	 * Cars still crossing the screen. Each one is removed when its step counter reaches 14.
	 */
	ArrayList<CableCarSprite> m_aCableCars;
	Global.kMovingType m_manMovingType;
	/**
	 * Seconds since car spawning last sped up. It is compared against Global.UPDATE_CREATEBOX_TIME
	 * in createCableCar.
	 */
	float	m_rBoxTime;
	/**
	 * Upper bound of the random extra delay between cars. It starts at 10 and shrinks by 0.5 per
	 * speed-up.
	 */
	float	m_rCreateBoxStep;
	/**
	 * Seconds since the last car was spawned.
	 */
	float	m_rTime;
	/**
	 * Delay chosen for the next car. Its starting value of 0 makes the first gameLoop tick spawn a
	 * car at once.
	 */
	float	m_rNewCarTime;
	float	m_rTotalTime;
	int		m_nTotalDropBox;
	/**
	 * Count of line clears in this round. The nth clear is worth n times 100 points.
	 */
	int		m_nDisappearNum;
	/**
	 * Static and reset by the constructor. It stays null until actionOk builds the record, so
	 * actionScoreSave opens the name dialog only while it is null.
	 */
	public static ScoreInfo m_curScoreInfo;
	/**
	 * Every box and star that falls each tick. gameLoop drops entries whose node has lost its
	 * parent.
	 */
	ArrayList<SquareObject> m_aBoxs;
	/**
	 * Name of the scheduled method that plays the man's current animation. manAnimation and
	 * procGameOver unschedule it by this name before starting another.
	 */
	static String m_curAnimation;
	/**
	 * Frame index shared by all the animation methods. Each method resets it when it starts or
	 * finishes.
	 */
	int			m_nCurAniNum;	
	int			m_nCurScore;
	int			m_nHighScore;
	int			m_nCurInfoNum;
	EditText	m_textField;
	/**
	 * Touch areas for the four pads, built from each pad sprite's position and unscaled content
	 * size.
	 */
	CGRect		m_rcLeft;
	CGRect		m_rcRight;
	CGRect		m_rcTop1;
	CGRect		m_rcTop2;
	/**
	 * Vertical intent: DirectionUp while a top pad is held, otherwise DirectionNone, which lets
	 * the man fall.
	 */
	DirectionInfo touchVDirection;
	DirectionInfo touchHDirection;
	/**
	 * Last direction the man actually moved. A sideways value makes the next move try a fall
	 * first.
	 */
	DirectionInfo oldDirection;   	
	/**
	 * Blocks another deleteBottomLine for one second after a removal, until enableNeedRemoveLine
	 * clears it.
	 */
	boolean		m_fNeedRemoveLine;
	
	/**
	 * The order of steps matters. m_scoreLayer must exist before createScoreView fills it,
	 * m_spScore must exist before displayScore, and m_spBg1 must exist before the delayed
	 * popupRate action is placed on it.
	 */
	public PlayScene()
	{
		m_manMovingType = Global.kMovingType.kStopMove;
		
		m_rBoxTime = 0;
		m_rCreateBoxStep = 0;
		m_rTime = 0;
		m_rNewCarTime = 0;
		m_rTotalTime = 0;
		
		touchVDirection = DirectionInfo.DirectionNone;
		touchHDirection = DirectionInfo.DirectionRight;
		oldDirection = DirectionInfo.DirectionRight;

		m_curScoreInfo = null;
		m_fNeedRemoveLine = false;
		
		this.setIsTouchEnabled(true);
		
		EngineModel.sharedEngineModel().resetObject();
		m_aBoxs	= new ArrayList<SquareObject>();
		m_aCableCars = new ArrayList<CableCarSprite>();
		
		// With a step of 10, the first delays fall between 1 and 11 seconds (1 + random × 10).
		m_rCreateBoxStep = 10;
		
		// the score layer stays off screen until the game is over
		m_scoreLayer = CCLayer.node();
		m_scoreLayer.setPosition(-3000, -3000);
		addChild(m_scoreLayer,3);
	
		createBackground();	
		createButton();	
		createScoreView();
		createScoreNum();	
		createCharacter();
	
		// The man walks right from the start until stopStartWalk clears this half a second later.
		touchHDirection = DirectionInfo.DirectionRight;
		
		// Set before scheduling, so sharedPlayScene returns this instance while it runs.
		_sharedPlayScene = this;
		// gameLoop runs about 50 times a second.
		schedule("gameLoop",0.02f);		
		runAction(CCSequence.actions(CCDelayTime.action(0.5f), 
							CCCallFunc.action(this, "stopStartWalk")));
		
		// Best score loaded from the database. It is shown next to the current score when the
		// round ends.
		m_nHighScore = Stacker.DBAdapter.getHighScore();
		displayScore();
		
		// The rating prompt fires after 600 seconds. It is hosted on m_spBg1, so doneGameOver
		// cancels it by stopping that sprite's actions.
		m_spBg1.runAction(CCSequence.actions(CCDelayTime.action(600), 
				CCCallFunc.action(this, "popupRate")));
	}
	
	/**
	 * Both backgrounds are created, but only one is visible. A Global.g_nBgType of 1 selects the
	 * first.
	 */
	public void createBackground()
	{
		m_spBg1 = Global.mySpriteWithFile(res("background1.png"));
		m_spBg1.setPosition(Global.g_rWidth/2, Global.g_rHeight/2);	
		addChild(m_spBg1);
		
		m_spBg2 = Global.mySpriteWithFile(res("background2.png"));
		m_spBg2.setPosition(Global.g_rWidth/2, Global.g_rHeight/2);	
		addChild(m_spBg2);
		
		if(Global.g_nBgType == 1)
		{
			m_spBg1.setVisible(true);
			m_spBg2.setVisible(false);
		}
		else
		{
			m_spBg1.setVisible(false);
			m_spBg2.setVisible(true);
		}
		
		CCSprite sp = Global.mySpriteWithFile(res("bgframe.png"));
		sp.setPosition(Global.g_rWidth/2, Global.g_rHeight/2);
		addChild(sp, 1);
		
		sp = Global.mySpriteWithFile(res("bgscore.png"));
		// Aligns the score bar to the top edge: the y value is the screen height minus half the
		// sprite height scaled by g_fy.
		sp.setPosition(Global.g_rWidth/2, Global.g_rHeight - sp.getContentSize().height/2*Global.g_fy);
		addChild(sp, 1);
		
		// The clear marker sits half a row above the bottom margin. It stays hidden until
		// showDisappear flashes it.
		m_spDisappear = Global.mySpriteWithFile(res("disappear.png"));
		m_spDisappear.setPosition(Global.g_rWidth/2, Global.BOTTOM_MARGIN + Global.MOVE_STEP_Y/2);
		m_spDisappear.setVisible(false);
		addChild(m_spDisappear);
	}
	
	/**
	 * Draws the pads at z order 2 and records their touch rectangles. For example, a 60×60 pad
	 * centred at (40, 40) gets a rectangle from (10, 10) that is 60 wide and 60 high.
	 */
	public void createButton()
	{
		CCSprite spLeftBtn = Global.mySpriteWithFile(res("leftbtn.png"));
		spLeftBtn.setPosition(Global.LEFTBTN_X*Global.g_fx, Global.LEFTBTN_Y*Global.g_fy);
		addChild(spLeftBtn, 2);
		
		CCSprite spRightBtn = Global.mySpriteWithFile(res("rightbtn.png"));
		spRightBtn.setPosition(Global.RIGHTBTN_X*Global.g_fx, Global.RIGHTBTN_Y*Global.g_fy);
		addChild(spRightBtn, 2);
		
		// Both top pads use the jump image, one above the left pad and one above the right. Either
		// one sets up.
		CCSprite spTopBtn1 = Global.mySpriteWithFile(res("topbtn.png"));
		spTopBtn1.setPosition(Global.LEFTBTN_X*Global.g_fx, Global.TOPBTN_Y*Global.g_fy);
		addChild(spTopBtn1, 2);
		
		CCSprite spTopBtn2 = Global.mySpriteWithFile(res("topbtn.png"));
		spTopBtn2.setPosition(Global.RIGHTBTN_X*Global.g_fx, Global.TOPBTN_Y*Global.g_fy);
		addChild(spTopBtn2, 2);
		
		float w = spLeftBtn.getContentSize().width;
		float h = spLeftBtn.getContentSize().height;
		m_rcLeft = CGRect.make(spLeftBtn.getPosition().x - w/2, spLeftBtn.getPosition().y - h/2, w, h);

		w = spRightBtn.getContentSize().width;
		h = spRightBtn.getContentSize().height;
		m_rcRight = CGRect.make(spRightBtn.getPosition().x - w/2, spRightBtn.getPosition().y - h/2, w, h);
		
		w = spTopBtn1.getContentSize().width;
		h = spTopBtn1.getContentSize().height;
		m_rcTop1 = CGRect.make(spTopBtn1.getPosition().x - w/2, spTopBtn1.getPosition().y - h/2, w, h);

		w = spTopBtn2.getContentSize().width;
		h = spTopBtn2.getContentSize().height;
		m_rcTop2 = CGRect.make(spTopBtn2.getPosition().x - w/2, spTopBtn2.getPosition().y - h/2, w, h);
		
		btnPause = CCMenuItemImage.item(res("pause.png"), res("pause.png"), this, "actionPause");
		btnPause.setPosition(50 * Global.g_fx, 265 * Global.g_fy);
		btnPause.setScaleX(Global.g_fx);
		btnPause.setScaleY(Global.g_fy);
	
		CCMenu menu = CCMenu.menu(btnPause);
		menu.setPosition(0, 0);
		addChild(menu, 1);
	}
	
	/**
	 * Everything here goes on m_scoreLayer, which stays at (-3000, -3000) until doneGameOver moves
	 * it to (0, 0).
	 */
	public void createScoreView()
	{
		CCMenuItemImage btnScoreSave;
		CCMenuItemImage btnGameCenter;
		
		CCSprite sp = Global.mySpriteWithFile(res("scorebg.png"));
		sp.setPosition(Global.g_rWidth/2, Global.g_rHeight/2);
		m_scoreLayer.addChild(sp);
	
		sp = Global.mySpriteWithFile(res("yourscore.png"));
		sp.setPosition(Global.g_rWidth/2, Global.g_rHeight/2);
		m_scoreLayer.addChild(sp);
		
		// Three slots at x = 70, 241 and 412, each scaled by g_fx.
		for(int i=0; i<3; i++)
		{
			sp = Global.mySpriteWithFile(res("setupbox.png"));
			sp.setPosition((i * 171 + 70) * Global.g_fx, 54 * Global.g_fy);
			m_scoreLayer.addChild(sp);
		}
		
		btnScoreSave = CCMenuItemImage.item(res("scoresave.png"), res("scoresaveclicked.png"), 
					this, "actionScoreSave");
		btnGameCenter = CCMenuItemImage.item(res("submit.png"), res("submit1.png"), 
				this, "actionGameCenter");
		
		// Kept as fields so that showRegisterAlert can disable them while the name dialog is open.
		btnPlayAgain = CCMenuItemImage.item(res("playagainbtn.png"), res("playagainbtnclicked.png"), 
				this, "actionPlayAgain");
		btnMain = CCMenuItemImage.item(res("mainbtn.png"), res("mainbtnclicked.png"), 
				this, "actionMain");
		
		btnScoreSave.setPosition(190 * Global.g_fx, 105 * Global.g_fy);
		btnGameCenter.setPosition(295 * Global.g_fx, 105 * Global.g_fy);
		btnPlayAgain.setPosition(155 * Global.g_fx, 54 * Global.g_fy);
		btnMain.setPosition(327 * Global.g_fx, 54 * Global.g_fy);
		
		btnScoreSave.setScaleX(Global.g_fx);
		btnScoreSave.setScaleY(Global.g_fy);
		btnGameCenter.setScaleX(Global.g_fx);
		btnGameCenter.setScaleY(Global.g_fy);
		btnPlayAgain.setScaleX(Global.g_fx);
		btnPlayAgain.setScaleY(Global.g_fy);
		btnMain.setScaleX(Global.g_fx);
		btnMain.setScaleY(Global.g_fy);
		
		CCMenu menu = CCMenu.menu(btnScoreSave, btnGameCenter, btnPlayAgain, btnMain);
		menu.setPosition(0, 0);
		m_scoreLayer.addChild(menu);
	}

	/**
	 * Digit sprites sit 15 units apart from x = 240 at 0.68 scale. They stay hidden until
	 * updateScore shows them.
	 */
	public void createScoreNum()
	{
		for (int i = 0; i < MAX_SCORE_NUM; i++)
		{
			m_spScore[i] = CCSprite.sprite(Global.yellownum[0]);
			m_spScore[i].setPosition((i * 15 + 240) * Global.g_fx, 301 * Global.g_fy);
			m_spScore[i].setVisible(false);
			m_spScore[i].setScaleX(0.68f);
			m_spScore[i].setScaleY(0.68f);
			addChild(m_spScore[i],1);
		}
	}
	
	/**
	 * The man starts in grid square (0, 0), placed at the left and bottom margins.
	 */
	public void createCharacter()
	{
		m_spMan = new ManObject();
		m_spMan.setTex(0, AnimationType.AnimationNormal);
		addChild(m_spMan, 0);
		m_spMan.setPosition(Global.LEFT_MARGIN, Global.BOTTOM_MARGIN);
		SquarePos man_pos = new SquarePos(0, 0);
		m_spMan._squarePos = man_pos;	
	}

	
	/**
	 * Each tick advances the timers, spawns a car once m_rTime passes the chosen delay, starts at
	 * most one line removal per second, purges detached objects, moves the rest down and then
	 * moves the man.
	 */
	public void gameLoop(float dt)
	{
		m_rTotalTime += dt;
		m_rBoxTime += dt;
		m_rTime += dt;
		if (m_rTime > m_rNewCarTime)	
		{
			createCableCar();
			m_rTime = 0;		
		} 
			
		EngineModel model = EngineModel.sharedEngineModel();	
		// The model's flag can stay set, so the local flag limits deleteBottomLine to one call
		// until enableNeedRemoveLine runs one second later.
		if (model._needRemoveLine && !m_fNeedRemoveLine)	
		{			
			model.deleteBottomLine();	
			m_fNeedRemoveLine = true;
			runAction(CCSequence.actions(CCDelayTime.action(1.0f), 
					CCCallFunc.action(this, "enableNeedRemoveLine")));
			
		}	
		int arrayCount = m_aBoxs.size();
		for (int i=0; i<arrayCount; i++)	
		{
			SquareObject obj = m_aBoxs.get(i);		
			
			StarObject star = null;
			if (obj instanceof StarObject)	
			{			
				star = (StarObject)obj;
				// A star flagged for removal is detached and its grid cell cleared. The parent
				// check below then drops it from the list in this same pass.
				if (star.fRemove)
				{				
					EngineModel engine = EngineModel.sharedEngineModel();				
					star.removeFromParentAndCleanup(true);				
					engine.setObject(null, star._squarePos);		
				}		
			}
			// Stepping the index and the count back keeps the next element from being skipped.
			// Removing at i = 2 of 5 revisits i = 2 with a count of 4.
			if (obj.getParent() == null)	
			{
				m_aBoxs.remove(obj);
				arrayCount--;
				i--;
			}
			if (obj.getParent() != null)	
				obj.move(DirectionInfo.DirectionDown);
		}
		
		moveMan();	
	}

	/**
	 * The horizontal move is applied first, then the vertical one. With no up touch, the man is
	 * pushed down every tick, which acts as gravity.
	 */
	public void moveMan()
	{
		if (touchHDirection == DirectionInfo.DirectionLeft)
			moveManWithDirection(DirectionInfo.DirectionLeft);
		else if (touchHDirection == DirectionInfo.DirectionRight)
			moveManWithDirection(DirectionInfo.DirectionRight);

		if (touchVDirection == DirectionInfo.DirectionNone)
			moveManWithDirection(DirectionInfo.DirectionDown);
		else
			moveManWithDirection(DirectionInfo.DirectionUp);
	}

	/**
	 * After a sideways step, a fall is tried before the requested move, so the man drops off
	 * ledges before moving again. Only a move that succeeds starts its animation, updates
	 * oldDirection and clears the push flag.
	 */
	public void moveManWithDirection(DirectionInfo direction)
	{

		if (oldDirection == DirectionInfo.DirectionLeft
				|| oldDirection == DirectionInfo.DirectionRight)
		{
			m_spMan.moveTo(DirectionInfo.DirectionDown);
		}
		boolean result = m_spMan.moveTo(direction);
		if (result)
		{
			manAnimation(direction);
			oldDirection = direction;
			direction = DirectionInfo.DirectionNone;

			if (Global.g_fPush)
				Global.g_fPush = false;
		}
	}
	
	/**
	 * Ends the opening half-second walk to the right.
	 */
	public void stopStartWalk()
	{
		touchHDirection = DirectionInfo.DirectionNone;	
	}
	
	/**
	 * Repeats forever on the first digit sprite, adding one point every third of a second, which
	 * is 3 points per second survived. doneGameOver stops it.
	 */
	public void displayScore()
	{
		m_spScore[0].runAction(CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1/3f), 
				CCCallFunc.action(this, "countScore"))));
	}
	
	public void popupRate()
	{
		// a dialog belongs to the activity's window and is shown on the UI thread
		Stacker.GetHandler().post(new Runnable() {
	        public void run() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity())
    			.setTitle("Your Rate!")
	    		.setPositiveButton("Rate", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {		
						Global.effectPlay(R.raw.button);		
					}
	    		});
    	
	    builder.create().show();
	        }
		});
	}
	
	/**
	 * Creates the scene only when none is stored.
	 */
	public static PlayScene sharedPlayScene()
	{
	    if(_sharedPlayScene == null)
	           _sharedPlayScene = new PlayScene();
	    
	    return _sharedPlayScene;
	}
	
	/**
	 * Swaps a sprite's image. The old texture is dropped from the shared cache, the file is
	 * loaded, and the scale is reset to g_fx and g_fy. Callers that want another scale, such as
	 * updateScore, must set it afterwards.
	 */
	public void setTextureToSprite(CCSprite sprite, String fileName) 
	{
		if (sprite != null) 
		{
			CCTexture2D tex = sprite.getTexture();
			CCTextureCache.sharedTextureCache().removeTexture(tex);
			tex = CCTextureCache.sharedTextureCache().addImage(fileName);
			sprite.setTexture(tex);
			sprite.setScaleX(Global.g_fx);
			sprite.setScaleY(Global.g_fy);
		} 
		else 
		{
			Global.mySpriteWithFile(fileName);
		}
	}
	
	public void gamecenterProc() 
	{
		
	}
	
	/**
	 * Splits the score into six digits. For example, 1205 gives [0,0,1,2,0,5].
	 */
	public void updateScore(int curScore) {
		int[] scoreNum = new int[MAX_SCORE_NUM];
		scoreNum[0] = curScore / 100000;
		scoreNum[1] = (curScore % 100000) / 10000;
		scoreNum[2] = (curScore % 10000) / 1000;
		scoreNum[3] = (curScore % 1000) / 100;
		scoreNum[4] = (curScore % 100) / 10;
		scoreNum[5] = (curScore % 10);

		// Showing zero in the first sprite first makes a score of 0 appear as a single "0".
		setTextureToSprite(m_spScore[0], Global.yellownum[0]);
		m_spScore[0].setVisible(true);
		boolean fCheckNonZero = false;
		int n = 0;
		// leading zeros are skipped, digits are packed from the left
		for (int i = 0; i < MAX_SCORE_NUM; i++) {
			// For 1205, sprites 0 to 3 receive 1, 2, 0 and 5. The inner zero is kept because
			// fCheckNonZero is already set.
			if (scoreNum[i] != 0 || fCheckNonZero) {
				setTextureToSprite(m_spScore[n], Global.yellownum[scoreNum[i]]);
				m_spScore[n].setScaleX(Global.g_fx * 0.68f);
				m_spScore[n].setScaleY(Global.g_fy * 0.68f);
				m_spScore[n].setVisible(true);
				n++;
				fCheckNonZero = true;
			}
		}
	}
	
	/**
	 * Called by the repeating action from displayScore.
	 */
	public void countScore() {
		m_nCurScore++;
		updateScore(m_nCurScore);
		
		gamecenterProc();
	}
		
	/**
	 * Flashes the clear marker 3 times in 0.5 seconds and then hides it, while it slides down one
	 * row over 1 second.
	 */
	public void showDisappear()
	{
		m_spDisappear.setVisible(true);
		m_spDisappear.setPosition(Global.g_rWidth/2, Global.BOTTOM_MARGIN + Global.MOVE_STEP_Y/2);
		
		CCFiniteTimeAction flash = CCBlink.action(0.5f, 3);
		m_spDisappear.runAction(CCSequence.actions(flash, CCCallFunc.action(this, "hideDisappear")));
		
		m_spDisappear.runAction(CCSequence.actions(CCMoveTo.action(1.0f, CGPoint.ccp(Global.g_rWidth/2, Global.BOTTOM_MARGIN - Global.MOVE_STEP_Y/2))));

		m_nDisappearNum++;
		// The bonus grows with each clear: the first adds 100, the second 200 and the third 300,
		// for 600 in total.
		m_nCurScore += m_nDisappearNum * 100;
		updateScore(m_nCurScore);
		
		gamecenterProc();
	}
	
	public void hideDisappear()
	{
		m_spDisappear.setVisible(false);		
	}
	
	/**
	 * Picks the next spawn delay, a start side, a drop column and a load, then sends the car on
	 * its first half-second step.
	 */
	public void createCableCar()
	{
		// every 30 seconds cable cars come more often
		if(m_rBoxTime > Global.UPDATE_CREATEBOX_TIME)
		{
			// The step can shrink from 10 by 0.5 nineteen times, down to 0.5. After that, delays
			// stay between 1 and 1.5 seconds.
			if(m_rCreateBoxStep >= 1)
				m_rCreateBoxStep -= 0.5;
			
			m_rBoxTime = 0;
		}
		
		// For example, a step of 10 and a random value of 0.3 give a 4-second wait before the next
		// car.
		m_rNewCarTime = 1 + ccMacros.CCRANDOM_0_1() * m_rCreateBoxStep;	
		
		CableCarSprite car = new CableCarSprite(Global.cablecar[0]);				
		// A result of 0 starts the car 1.5 columns left of the left margin, moving right. Any
		// other result starts it to the right, moving left.
		int n = (int)(ccMacros.CCRANDOM_0_1() * 2);			
		
		if(n == 0)
		{		
			car.nDirection = 1;
			car.setPosition(Global.LEFT_MARGIN - Global.MOVE_STEP_X*3/2, Global.CABLECAR_POS_Y);		
		}
		else
		{
			car.nDirection = -1;
			car.setPosition(Global.RIGHT_MARGIN + Global.MOVE_STEP_X*3/2, Global.CABLECAR_POS_Y);		
		}
		
		car.nCurPos = 0;		
		// Yields a drop position from 1 to 12. For example, a random value of 0.5 gives 120 + 1 =
		// 121, then 121 % 12 = 1, then 2.
		int nDrop = ((int)(ccMacros.CCRANDOM_0_1() * 240) + 1) % 12 + 1;
		// Single pass in list order. Each moving car going the same way with the same drop
		// position pushes this car's drop position one column further.
		for(int j=0; j < m_aCableCars.size(); j++)			
		{				
			CableCarSprite car_ = m_aCableCars.get(j);
			if(car_.nCurPos != car.nCurPos){				
				if(car_.nDirection == car.nDirection){				
					if(car_.nDropPos == nDrop)				
						nDrop++;			
				}		
			}		
		}		
		car.nDropPos = nDrop;
		// Values above 10 choose a star image numbered n − 10. Others choose box image n. The tag
		// n on the child carries that choice to callbackCablecarProcess.
		n = Global.getRandom(1.0f, 12.0f);
		
		String name;
		if(n > 10)
			name = res(String.format("star%d_01.png", n - 10));
		else
			name = res(String.format("box%d.png", n));
		CCSprite spBox = CCSprite.sprite(name);
		// The load hangs at (31, -6) in the car's local space.
		spBox.setPosition(31, -6);		
		car.addChild(spBox, 0, n);	

		addChild(car);
		m_aCableCars.add(car);		
		CCFiniteTimeAction action = CCMoveBy.action(0.5f, CGPoint.ccp(Global.MOVE_STEP_X * car.nDirection, 0));
		car.runAction(CCSequence.actions(action, CCCallFuncN.action(this, "callbackCablecarProcess")));
	}
	
	/**
	 * Runs after every half-second step. At the drop position it checks the target column and may
	 * release the load, then queues the next step and retires the car after its 14th callback.
	 */
	public void callbackCablecarProcess(Object sender) {
		EngineModel engine = EngineModel.sharedEngineModel();
		CableCarSprite car  = (CableCarSprite)sender;
		
		// The target column x is LEFT_MARGIN + MOVE_STEP_X × (nDropPos − 1) for cars going right,
		// or RIGHT_MARGIN − MOVE_STEP_X × nDropPos for cars going left. Drop 3 going right gives
		// LEFT_MARGIN plus two steps.
		if (car.nCurPos == car.nDropPos) {
			float nextPosX = 0;
			if (car.nDirection == 1)          
				nextPosX = Global.LEFT_MARGIN - Global.MOVE_STEP_X
					+ Global.MOVE_STEP_X * car.nDropPos;		
			
			if (car.nDirection == -1)          
				nextPosX = Global.RIGHT_MARGIN - Global.MOVE_STEP_X * car.nDropPos;		
			int boxNuminCols = 0;	
			// Counts objects within 10 scaled units of that x and above y = 37 × g_fy.
			for(int j=0; j < m_aBoxs.size(); j++) {			
				SquareObject box = m_aBoxs.get(j);
				if(box.getPosition().x <= nextPosX + 10 * Global.g_fx
					&& box.getPosition().x >= nextPosX - 10 * Global.g_fy) {
					if(box.getPosition().y > 37 * Global.g_fy)				
						boxNuminCols++;				
				}			
				// a full column gets no drop
				if(boxNuminCols >= 6){				
					// 1000 can never equal nCurPos, which stops at 14, so the car carries its load
					// off screen.
					car.nDropPos = 1000;				
					break;			
				}		
			}
		}
		
		// The load is mapped to its grid square, forced to row 6 and snapped back to that square's
		// world point. It lands only if that cell is empty.
		if (car.nCurPos == car.nDropPos) {
			setTextureToSprite(car, Global.cablecar[1]);
			for (int j = 0; j < car.getChildren().size(); j++) {
				CCSprite sp = (CCSprite)car.getChildren().get(j);

				if (sp != null)
				{
					CGPoint pt = car.convertToWorldSpace(sp.getPosition().x, sp.getPosition().y);
					SquarePos s_pos = engine.convertSquarePos(pt);
					s_pos.y = 6;
					pt = engine.convertWorldPos(s_pos);
					if (engine.object(s_pos) == null)
					{
						int nTag = sp.getTag();
						// Tags 1 to 10 are boxes and earn one point. Tags 11 and 12 map to the
						// first and second kStarType.
						if (nTag <= 10)  
						{
							m_nCurScore++;
							updateScore(m_nCurScore);
							
							gamecenterProc();
							
							BoxObject box = new BoxObject();
							box.setTex(nTag);
							box._squarePos = s_pos;
							box.setPosition(pt);
							
							box.setScaleX(Global.g_fx);
							box.setScaleY(Global.g_fy);
							addChild(box);
							m_aBoxs.add(box);
						} 
						else 
						{
							StarObject star = new StarObject();
							star.starType = kStarType.values()[nTag - 11];
							star.setTex();
							star._squarePos = s_pos;
							star.setPosition(pt);
							
							star.setScaleX(Global.g_fx);
							star.setScaleY(Global.g_fy);
							addChild(star);
							m_aBoxs.add(star);
						}
						
						// -10 never matches nCurPos again, so the car drops at most once.
						car.nDropPos = -10;
						Global.effectPlay(R.raw.dropbox);
					}
					// The hanging sprite is removed even when the target cell was occupied.
					Global.removeSprite(sp);
				}
			}
		}
		
		// The next step is queued before the counter advances. When the counter reaches 14,
		// stopAllActions cancels that step and the car is removed.
		int nDir = car.nDirection;
		CCFiniteTimeAction action = CCMoveBy.action(0.5f, CGPoint.ccp(Global.MOVE_STEP_X * nDir, 0));
		car.runAction(CCSequence.actions(action, CCCallFuncN.action(this, "callbackCablecarProcess")));
		car.nCurPos++;
		
		if(car.nCurPos == 14)
		{		
			car.stopAllActions();
			m_aCableCars.remove(car);
			Global.removeSprite(car);
		}
	}
	
	/**
	 * Stops the running animation method and schedules one chosen by direction. The interval is
	 * the move time divided by the frame count, so every animation spans one move. Speed-up fixes
	 * that span at 0.25 seconds.
	 */
	public void manAnimation(DirectionInfo direction)
	{	
		float rMoveActionTime;
		
		if(Global.g_fSpeedUp)
			rMoveActionTime = 0.25f;
		else
			rMoveActionTime = EngineModel.MoveActionTime;
		if (m_curAnimation != null)
		{
			unschedule(m_curAnimation);
			m_nCurAniNum = 0;
		}

		if(direction == DirectionInfo.DirectionNone)
		{
			m_curAnimation = "normalmanAni";
			schedule(m_curAnimation, rMoveActionTime / Global.NORMAL_ANI_NUM);
		}
		else if(direction == DirectionInfo.DirectionUp)
		{
			Global.effectPlay(R.raw.jump);
			
			m_curAnimation = "jumpmanAni";
			schedule(m_curAnimation, rMoveActionTime / Global.JUMP_ANI_NUM);
		}
		else if(direction == DirectionInfo.DirectionDown)
		{
			// Starts at frame 8 because jumpdownmanAni counts frames downwards.
			m_nCurAniNum = 8;
			m_curAnimation = "jumpdownmanAni";
			schedule(m_curAnimation, rMoveActionTime / Global.JUMP_ANI_NUM);
		}
		else if(direction == DirectionInfo.DirectionLeft)
		{
			if(Global.g_fPush)
			{
				m_curAnimation = "pushmanAni";
				schedule(m_curAnimation, rMoveActionTime / Global.PUSH_ANI_NUM);
			}
			else
			{
				m_curAnimation = "walkmanAni";
				schedule(m_curAnimation, rMoveActionTime / Global.WALK_ANI_NUM);
			}
		}
		else if(direction == DirectionInfo.DirectionRight)
		{
			if(Global.g_fPush)
			{
				m_curAnimation = "pushmanAni";
				schedule(m_curAnimation, rMoveActionTime / Global.PUSH_ANI_NUM);
			}
			else
			{
				m_curAnimation = "walkmanAni";
				schedule(m_curAnimation, rMoveActionTime / Global.WALK_ANI_NUM);
			}
		}
	}
	
	/**
	 * Freezes the cars, the score counter and the delayed rating prompt, disables pause and stops
	 * every scheduled method. It then reveals the score panel, with the current score in red at y
	 * = 190 and the best score in blue at y = 153.
	 */
	public void doneGameOver()
	{
		for (int j = 0; j < m_aCableCars.size(); j++) {
			CableCarSprite car = m_aCableCars.get(j);	
			car.stopAllActions();
		}
		m_spScore[0].stopAllActions();
		m_spBg1.stopAllActions();
				
		btnPause.setIsEnabled(false);
		
		Global.freeSounds();
		Global.effectPlay(R.raw.gameover);		
		unscheduleAllSelectors();
		
		m_scoreLayer.setPosition(0, 0);
		
		String score = String.format("%d", m_nCurScore);		

		CCLabel myScorelbl = CCLabel.makeLabel(score, "0936", 20 * Global.g_fy);
		myScorelbl.setColor(ccColor3B.ccRED);
		myScorelbl.setPosition(Global.g_rWidth/2, 190 * Global.g_fy);
		m_scoreLayer.addChild(myScorelbl);
	
		// The best score is raised in memory so the blue label shows the new best.
		if (m_nCurScore > m_nHighScore)
			m_nHighScore = m_nCurScore;
		
		gamecenterProc();
		
		score = String.format("%d", m_nHighScore);		

		myScorelbl = CCLabel.makeLabel(score, "0936", 20 * Global.g_fy);
		myScorelbl.setColor(ccColor3B.ccBLUE);
		myScorelbl.setPosition(Global.g_rWidth/2, 153 * Global.g_fy);
		m_scoreLayer.addChild(myScorelbl);
	}
	
	/**
	 * Inspects the square above the man. A star there is consumed for its effect, while a box
	 * kills him. Otherwise it checks whether either side is open and calls doneGameOver when
	 * neither is.
	 */
	public void procGameOver()
	{
		EngineModel engine = EngineModel.sharedEngineModel();	
		SquarePos pos = new SquarePos(m_spMan._squarePos.x, m_spMan._squarePos.y);	
		pos.y++;
	
		if(engine.isValidSquarePos(pos))	
		{		
			SquareObject obj = engine.object(pos);		
			if(obj != null && obj.getParent() != null)
			{		
				if (obj instanceof StarObject)		
				{			
					StarObject star = (StarObject)obj;	
					// A yellow star turns on speed-up for Global.ManLifeTime. A green star enables
					// jumping up for the same time and resets the jump count.
					if(star.starType == Global.kStarType.YELLOW_STAR)			
					{				
						Global.effectPlay(R.raw.star1);				
						Global.g_fSpeedUp = true;								
						m_spMan.rSpeedTime = Global.ManLifeTime;			
					}			
					else if(star.starType == Global.kStarType.GREEN_STAR)			
					{			
						Global.effectPlay(R.raw.star2);				
						m_spMan.fJumpUp = true;				
						m_spMan.nJump = 0;
						m_spMan.rJumpTime = Global.ManLifeTime;						
					}			
					engine.setObject(null, obj._squarePos);
					obj.removeFromParentAndCleanup(true);
				}			
				else			
				{			
					// a box fell on the man
					m_spMan.stopAllActions();			
					unschedule("gameLoop");			
					// The die animation starts only once, so a repeated hit does not restart the
					// sound or queue a second doneGameOver.
					if(m_curAnimation.equalsIgnoreCase("diemanAni") == false)			
					{				
						Global.effectPlay(R.raw.dieman);				
						if (m_curAnimation != null)				
						{					
							unschedule(m_curAnimation);					
							m_nCurAniNum = 0;				
						}								
						m_curAnimation = "diemanAni";				
						schedule(m_curAnimation, 0.1f);
						
						runAction(CCSequence.actions(CCDelayTime.action(1.5f), 
				        		CCCallFunc.action(this, "doneGameOver")));
					}			
					return;
				}
			}
		}	
		// Each side starts open. It is closed when a box diagonally above cannot be pushed that
		// way, and reopened when the square beside the man, or the one below that, is empty or
		// holds a star. A column off the grid closes that side.
		boolean left_moveable = true;	
		boolean right_moveable = true;
			
		SquarePos pos1 = new SquarePos(m_spMan._squarePos.x, m_spMan._squarePos.y);	
		pos1.y++;
		pos1.x--;	
		if (engine.isValidSquarePos(pos1))	
		{		
			SquareObject obj = engine.object(pos1);		
			if(obj != null && obj instanceof BoxObject)			
				left_moveable = obj.moveable(DirectionInfo.DirectionLeft);				
			
			SquarePos left_pos = new SquarePos(pos1.x, m_spMan._squarePos.y);	
			SquareObject left_obj = engine.object(left_pos);		
			if (left_obj == null || left_obj instanceof StarObject) 			
				left_moveable = true;		

			SquarePos leftdown_pos = new SquarePos(left_pos.x, left_pos.y-1);	
			if (engine.isValidSquarePos(leftdown_pos)) {		
				SquareObject leftdown_obj = engine.object(leftdown_pos);			
				if (leftdown_obj == null || leftdown_obj instanceof StarObject) 			
					left_moveable = true;		
			}		
		}			
		else left_moveable = false;	

		// Shifts from the left column to the right column in the same row, one above the man.
		pos1.x +=2;
	
		if (engine.isValidSquarePos(pos1)) 	
		{		
			SquareObject obj = engine.object(pos1);		
			if(obj != null && obj instanceof BoxObject) 		
				right_moveable = obj.moveable(DirectionInfo.DirectionRight);			
			
			SquarePos right_pos = new SquarePos(pos1.x, m_spMan._squarePos.y);	
			SquareObject right_obj = engine.object(right_pos);		
			if (right_obj == null || right_obj instanceof StarObject) 			
				right_moveable = true;		

			SquarePos rightdown_pos = new SquarePos(right_pos.x, right_pos.y-1);	
			if (engine.isValidSquarePos(rightdown_pos)) 
			{		
				SquareObject rightdown_obj = engine.object(rightdown_pos);			
				if (rightdown_obj == null || rightdown_obj instanceof StarObject) 
					right_moveable = true;				
			}		
		} 
		else right_moveable = false;	
	
		if (!left_moveable && !right_moveable)	
			doneGameOver();
	}
	
	/**
	 * Drops obj from the falling list. An object not in the list leaves it unchanged.
	 */
	public void removeBoxFromArray(SquareObject obj)
	{
		m_aBoxs.remove(obj);		
	}
	
	/**
	 * Runs one second after deleteBottomLine through the delayed action in gameLoop, allowing the
	 * next removal.
	 */
	public void enableNeedRemoveLine()
	{
		m_fNeedRemoveLine = false;		
	}
	
	/**
	 * Loops the idle frames, wrapping to frame 0 after the last one.
	 */
	public void normalmanAni(float dt)
	{
		if(m_nCurAniNum >= Global.NORMAL_ANI_NUM)
		{
			m_nCurAniNum = 0;
		}
		m_spMan.setTex(m_nCurAniNum, AnimationType.AnimationNormal);
		m_nCurAniNum++;
	}
		
	/**
	 * Plays the push frames once. At the end it unschedules itself and clears Global.g_fPush. With
	 * push off and no horizontal touch, it shows the first walk frame instead.
	 */
	public void pushmanAni(float dt)
	{
		if(m_nCurAniNum >= Global.PUSH_ANI_NUM)
		{
			unschedule(m_curAnimation);
			m_nCurAniNum = 0;
			Global.g_fPush = false;
		}
		if(Global.g_fPush == false && touchHDirection == DirectionInfo.DirectionNone)
			m_spMan.setTex(0, AnimationType.AnimationWalk);		
		else
			m_spMan.setTex(m_nCurAniNum, AnimationType.AnimationPush);
		m_nCurAniNum++;
	}
		
	/**
	 * Plays the walk frames once. The call that unschedules still shows frame 0.
	 */
	public void walkmanAni(float dt)
	{		
		if(m_nCurAniNum >= Global.WALK_ANI_NUM)
		{
			unschedule(m_curAnimation);
			m_nCurAniNum = 0;
		}
		m_spMan.setTex(m_nCurAniNum, AnimationType.AnimationWalk);
		m_nCurAniNum++;		
	}
	
	/**
	 * Plays the jump frames once, in the same way as walkmanAni.
	 */
	public void jumpmanAni(float dt)
	{
		if(m_nCurAniNum >= Global.JUMP_ANI_NUM)
		{
			unschedule(m_curAnimation);
			m_nCurAniNum = 0;	
		}
		m_spMan.setTex(m_nCurAniNum, AnimationType.AnimationJump);
		m_nCurAniNum++;
	}
		
	/**
	 * Counts from 8 down to 0. The call that finds -1 stops the animation, plays the landing sound
	 * and shows frame 8 again.
	 */
	public void jumpdownmanAni(float dt)
	{
		// plays the jump frames backwards
		if(m_nCurAniNum < 0)
		{
			unschedule(m_curAnimation);
			m_nCurAniNum = 8;
			Global.effectPlay(R.raw.mandrop);
		}	
		m_spMan.setTex(m_nCurAniNum, AnimationType.AnimationJump);
		m_nCurAniNum--;
	}
		
	/**
	 * Shows die frames 0 to 2, one every 0.1 seconds, and unschedules itself after frame 2.
	 */
	public void diemanAni(float dt)
	{
		m_spMan.setTex(m_nCurAniNum, AnimationType.AnimationDie);
		if(m_nCurAniNum >= 2)
		{
			unschedule(m_curAnimation);
			m_nCurAniNum = 0;
		}
		m_nCurAniNum++;
	}
		
	/**
	 * Only adds intent. A point outside every pad changes nothing, since the touch handlers reset
	 * both directions before calling this. If the left and right rectangles overlapped, left would
	 * win.
	 */
	public void inputMoveControl(CGPoint pt) 
	{
		if(CGRect.containsPoint(m_rcTop1, pt) || 
				CGRect.containsPoint(m_rcTop2, pt)){
			touchVDirection = DirectionInfo.DirectionUp;
		}	
		
		if(CGRect.containsPoint(m_rcLeft, pt)){
			touchHDirection = DirectionInfo.DirectionLeft;
		}	
		else if(CGRect.containsPoint(m_rcRight, pt)){
			touchHDirection = DirectionInfo.DirectionRight;
		}	
	}
	
	/**
	 * Either side pad clears horizontal movement, and either top pad clears jumping.
	 */
	public void releaseMoveControl(CGPoint pt) 
	{
		if(CGRect.containsPoint(m_rcTop1, pt) || 
				CGRect.containsPoint(m_rcTop2, pt)){
			touchVDirection = DirectionInfo.DirectionNone;
		}		
		if(CGRect.containsPoint(m_rcLeft, pt)){
			touchHDirection = DirectionInfo.DirectionNone;
		}	
		else if(CGRect.containsPoint(m_rcRight, pt)){
			touchHDirection = DirectionInfo.DirectionNone;
		}			
	}
	
	/**
	 * Directions are rebuilt from scratch on each event from at most two pointers, after
	 * converting each one to GL coordinates. A third finger is ignored.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		
		int touch_count = 0;
		touchVDirection = touchHDirection = DirectionInfo.DirectionNone; // every finger on a pad counts
		for(int i = 0; i < event.getPointerCount(); i++) {
			CGPoint location = new CGPoint();
			CCDirector.sharedDirector().convertToGL(event.getX(i), event.getY(i), location);

			if(touch_count == 2) {
				break;
			}
			inputMoveControl(location);

			touch_count++;
		}	
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Same rebuild as on touch start, so sliding a finger off a pad drops its direction.
	 */
	public boolean ccTouchesMoved(MotionEvent event) {
		int touch_count = 0;
		touchVDirection = touchHDirection = DirectionInfo.DirectionNone; // every finger on a pad counts
		for(int i = 0; i < event.getPointerCount(); i++) {
			CGPoint location = new CGPoint();
			CCDirector.sharedDirector().convertToGL(event.getX(i), event.getY(i), location);

			if(touch_count == 2) {
				break;
			}
			inputMoveControl(location);
			touch_count++;
		}	
		return super.ccTouchesMoved(event);
	}
	
	/**
	 * Only the pointer that lifted releases its pad, so a finger still held keeps its direction.
	 */
	public boolean ccTouchesEnded(MotionEvent event) {
		int touch_count = 0;
		for(int i = 0; i < event.getPointerCount(); i++) {
			CGPoint location = new CGPoint();
			CCDirector.sharedDirector().convertToGL(event.getX(i), event.getY(i), location);

			if(touch_count == 2) {
				break;
			}
			
			if(i == event.getActionIndex()) // only the finger that lifts lets go of its pad
				releaseMoveControl(location);
			
			touch_count++;
		}	
		return super.ccTouchesEnded(event);
	}

	
	/**
	 * Pauses this layer's schedules and actions and sets Global.g_fContinue. It then pushes the
	 * menu with a 1-second fade, which keeps this scene on the director's stack.
	 */
	public void actionPause(Object sender)
	{
		Global.soundPause();
		Global.effectPlay(R.raw.button);
		
		pauseSchedulerAndActions();
		Global.g_fContinue = true;
		
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene(), 1);
		CCTransitionScene ts = CCFadeTransition.transition(1.0f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().pushScene(ts);
	}
	
	/**
	 * Builds a new name layer at z order 3 and shows the Android name field. Play again and main
	 * stay disabled until actionOk or actionCancel.
	 */
	public void showRegisterAlert()
	{
		CCSprite sp;
		CGPoint pt;
		
		m_enterNameLayer = CCLayer.node();
		m_enterNameLayer.setPosition(0, 0);
		addChild(m_enterNameLayer, 3);
		
		sp = Global.mySpriteWithFile(res("entername.png"));
		pt = CGPoint.make(Global.g_rWidth/2, Global.g_rHeight/2);
		sp.setPosition(pt);
		m_enterNameLayer.addChild(sp);		

		CCMenuItemImage btnOk = CCMenuItemImage.item(res("enterok.png"), res("enterokclicked.png"), 
				this, "actionOk");
		CCMenuItemImage btnCancel = CCMenuItemImage.item(res("entercancel.png"), res("entercancelclicked.png"), 
				this, "actionCancel");

		btnOk.setPosition(200 * Global.g_fx, 110 * Global.g_fy);
		btnOk.setScaleX(Global.g_fx);
		btnOk.setScaleY(Global.g_fy);
		btnCancel.setPosition(330 * Global.g_fx, 110 * Global.g_fy);
		btnCancel.setScaleX(Global.g_fx);
		btnCancel.setScaleY(Global.g_fy);
		
		
		CCMenu menu = CCMenu.menu(btnOk, btnCancel);
		menu.setPosition(0, 0);
		m_enterNameLayer.addChild(menu, 5);
		
		// the name field is an Android view, so it is shown on the UI thread
		Stacker.GetHandler().post(new Runnable() {
	        public void run() {
	        	Stacker.m_NameEditView.setVisibility(View.VISIBLE);
	        }
		});
		
		btnPlayAgain.setIsEnabled(false);
		btnMain.setIsEnabled(false);
	}
	
	/**
	 * Only opens the dialog while no score has been saved this round. Once actionOk has run,
	 * further presses just play the click.
	 */
	public void actionScoreSave(Object sender)
	{
		Global.effectPlay(R.raw.button);
		CCDirector.sharedDirector().resume();
		if(m_curScoreInfo == null)
		{
			showRegisterAlert();
		}
	}		
	
	public void actionGameCenter(Object sender)
	{
		
	}	
	
	/**
	 * Clearing the stored instance makes sharedPlayScene build a new round, which replaces this
	 * scene with a 2-second fade.
	 */
	public void actionPlayAgain(Object sender)
	{
		Global.effectPlay(R.raw.button);
		CCDirector.sharedDirector().resume();
		
		CCScene scene = CCScene.node();
		_sharedPlayScene = null;
		btnPause.setIsEnabled(true);
		
		scene.addChild(sharedPlayScene(), 1);
		CCTransitionScene ts = CCFadeTransition.transition(2.0f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
	}		
	
	public void actionMain(Object sender)
	{
		Global.effectPlay(R.raw.button);
		CCDirector.sharedDirector().resume();
		
		CCScene scene = CCScene.node();
		scene.addChild(new MenuScene(), 1);
		CCTransitionScene ts = CCFadeTransition.transition(2.0f, scene, ccColor3B.ccBLACK);
		CCDirector.sharedDirector().replaceScene(ts);
	}
	
	/**
	 * Stamps the record with the current score and local time. The date fields come from
	 * java.util.Date getters, so the year and month are adjusted by 1900 and 1. Single-digit
	 * fields are not zero-padded.
	 */
	public void scoreInfoProc()
	{
		m_curScoreInfo = new ScoreInfo();
		
		Calendar gregorian = Calendar.getInstance();
		int day = gregorian.getTime().getDate();
		int month = gregorian.getTime().getMonth() + 1;
		int year = gregorian.getTime().getYear() + 1900;
		int sHour = gregorian.getTime().getHours();
		int sMinute = gregorian.getTime().getMinutes();
		
		m_curScoreInfo.szDate = String.format("%d/%d/%d %d:%d", year, month, day, sHour, sMinute);
		m_curScoreInfo.nScore = m_nCurScore;
	}
	
	/**
	 * The record is built before the name is read, and saveHistory needs that record. The name
	 * layer is moved off screen rather than removed.
	 */
	public void actionOk(Object sender)
	{
		invisibleEditView();		
	
		btnPlayAgain.setIsEnabled(true);
		btnMain.setIsEnabled(true);

		scoreInfoProc();
		
		m_enterNameLayer.setPosition(-3000, -3000);		
		
		String name = Stacker.m_NameEditView.getText().toString();
		
		if(name != null){	
			m_curScoreInfo.szName = name;			
		
			saveHistory();		
		}	
	}	
	
	/**
	 * No record is built, so m_curScoreInfo stays null and the save button can reopen the dialog.
	 */
	public void actionCancel(Object sender)
	{
		m_enterNameLayer.setPosition(-3000, -3000);
		invisibleEditView();
	
		btnPlayAgain.setIsEnabled(true);
		btnMain.setIsEnabled(true);
	}		
	
	/**
	 * The name field is an Android view, so hiding it is posted to the UI thread.
	 */
	private void invisibleEditView()
	{

		Stacker.GetHandler().post(new Runnable() {
	        public void run() {
	        	
	        	Stacker.m_NameEditView.setVisibility(View.INVISIBLE);
	        }
	    });
			
	}	
	
	/**
	 * Needs m_curScoreInfo to be set, as actionOk does just before calling it.
	 */
	public void saveHistory()
	{
		Stacker.DBAdapter.addPlayerScore(m_curScoreInfo);
	}
	
	/**
	 * Starts the background music, reapplies the background choice from Global.g_nBgType and
	 * resets the man to the first idle frame each time this scene's enter transition finishes.
	 */
	public void onEnterTransitionDidFinish()
	{
		Global.soundPlay(R.raw.background);
		
		if(Global.g_nBgType == 1)
		{
			m_spBg1.setVisible(true);
			m_spBg2.setVisible(false);
		}
		else
		{
			m_spBg1.setVisible(false);
			m_spBg2.setVisible(true);
		}
		m_spMan.setTex(0, AnimationType.AnimationNormal);
	}
	
	public void onExit()
	{
		// Frees cached textures that no node still uses before the layer leaves the stage.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		
		super.onExit();
	}
	
	public void onEnter()
	{ 
		super.onEnter();
	}	
	
	/**
	 * Groups a car sprite with its direction, drop position and current step.
	 */
	public class CableCarInfo
	{
		public CCSprite spCableCar;
		public int	 nDirection;
		public int nDropPos;
		public int nCurPos;
	}
}
