/*
 * Runs one round at a time of a 4x4 sum puzzle. startLevel fills the cells from a PuzzleGenerator
 * and starts a timer loop that reposts UpdateTimerRunnable every 100 ms while running is true.
 * onDigitSelected collects two selected cells, and checkAnswer compares their sum to the target
 * and leads to onRoundWon or onRoundFailed; running out of time also fails the round. Both
 * outcomes set running to false and post runnables to handler: these mark cells, then either play
 * the level animation and start the next round, or play the game over animation. GameSettings
 * stores level, score, bonus count and the game-over flag, so GameSettings.init must run before
 * this fragment is built.
 */
package co.galdefen.twobytwo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import app.util.TaggedLogger;

public class GameFragment extends Fragment implements DigitSelectListener {
	
	public final static TaggedLogger log = new TaggedLogger("GAME");

	private View rootView;
	protected Handler handler;
	GridLayout gridLayout;
	PuzzleGenerator generator;
	/**
	 * First cell of the current pick. It is null until a cell is selected and is reset by
	 * startLevel; CorrectAnswerRunnable and FailRoundRunnable read it after checkAnswer.
	 */
	DigitView selected;
	/**
	 * Gates the timer loop, digit input and the add-time button. It is false between rounds and
	 * while paused.
	 */
	private boolean running;
	private long startTime;
	/**
	 * Deadline in epoch millis. The add-time button pushes it later while startTime stays put, so
	 * the total span of the time bar grows.
	 */
	long endTime;
	private TextView timeText;
	private ImageView timeBar;
	private TextView gameOverText;
	private TextView scoreText;
	private boolean newRecord;
	TextView targetText;
	private CircleView levelCircle;
	/**
	 * GridLayoutListener fills these in row-major order; cells[0] stays null until the grid's
	 * first layout.
	 */
	DigitView cells[] = new DigitView[16];
	int level = 1;
	private int score;
	private int bestScore;
	private Button addTimeButton;
	float density;
	
	public GameFragment() {
		this.level = GameSettings.getCurrentLevel();
		this.score = GameSettings.getCurrentScore();
	}
	
	/**
	 * Shared by all instances and loaded once. The index is the free bonus count, so entry 4 shows
	 * with four bonuses left and entry 0 with none.
	 */
	static Drawable[] drawables = null;
	
	private void setLevel(int newLevel) {
		level = newLevel;
		levelCircle.setText("" + level);
	}

	private void checkAnswer(DigitView current) {
		log.info("Final: selected " + current.getNumber() + " and " + selected.getNumber());
		// The round is won only when the two numbers add up exactly to the target; any other sum
		// ends the game.
		if (current.getNumber() + selected.getNumber() == generator.getTarget()) {
			onRoundWon(current);
		} else {
			onRoundFailed(current);
		}
	}

	private void onRoundWon(final DigitView current) {
		log.info("Round won");
		Achievements.onWin();
		running = false;
		// The score is taken before the level goes up, so the time bonus uses the level just won.
		updateScore();
		if (score > bestScore) {
			bestScore = score;
			GameSettings.setMaxScore(bestScore);
			newRecord = true;
		}
		
		setLevel(level + 1);
		
		// This fires on every tenth level reached; for example, winning level 19 moves to 20. The
		// free bonuses are refilled to four, and a save point with the new level, score and bonus
		// count is written by its constructor.
		if (level > 0 && level % 10 == 0) {
			GameSettings.refillTimeBonus();
			updateAddTimeButton();
			log.debug("Saving level!");
			new SavePoint(level, score,
					GameSettings.getTimeBonusLeft());
		}
		// Marking runs at once, while selected is still set. The board is cleared 500 ms later,
		// and the next round starts after the level animation.
		handler.post(new CorrectAnswerRunnable(this, current));
		handler.postDelayed(new ClearRoundRunnable(this), GameSettings.getCorrectDelay());

	}

	private void onRoundFailed(final DigitView cell) {
		log.info("Round failed");
		// The stored flag makes onResume show the game over animation instead of a new round.
		GameSettings.setGameOver(true);
		Achievements.resetWins();
		gameOverText.setVisibility(View.VISIBLE);
		running = false;
		GameSettings.saveProgress(level, score);
		final GameActivity activity = (GameActivity)getActivity();
		if (activity != null) {
			GoogleApiClient apiClient = activity.getApiClient();
			// The client, the leaderboard id and bestScore are passed to the call below only when
			// apiClient.c() returns true; a null activity skips this step.
			if (apiClient.c()) {
				log.debug("publishing score " + bestScore);
				String leaderboard = getString(R.string.leaderboard_leaderboard_hard);
				com.google.android.gms.games.c.i
					.a(apiClient, leaderboard,
							bestScore);
			}
		}
		// cell is null on a timeout; FailRoundRunnable accepts that.
		handler.post(new FailRoundRunnable(this, cell));
		handler.postDelayed(new ShowGameOverRunnable(this), GameSettings.getWrongDelay());
	}


	
	private void updateAddTimeButton() {
		if (drawables == null) {
			Resources res = getResources();
			drawables = new Drawable[5];
			drawables[0] = res.getDrawable(R.drawable.b15s_04);
			drawables[1] = res.getDrawable(R.drawable.b15s_03);
			drawables[2] = res.getDrawable(R.drawable.b15s_02);
			drawables[3] = res.getDrawable(R.drawable.b15s_01);
			drawables[4] = res.getDrawable(R.drawable.b15s_00);
		}
		int freeLeft = GameSettings.getTimeBonusLeft();
		int addSeconds = GameSettings.getBonusSecondsForLevel(level);
		// freeLeft must stay within 0..4 because it indexes the five drawables. While bonuses are
		// left, the label shows this level's bonus seconds; otherwise it shows the buy_time text.
		String body = (freeLeft > 0? getString(R.string.add_15_seconds, addSeconds) : getString(R.string.buy_time));
		addTimeButton.setText(" " + body);
		addTimeButton.setCompoundDrawablesWithIntrinsicBounds(drawables[freeLeft], null, null, null);
	}
	
	final void onAddTimeClicked() {
		if (running) {
			// With no free bonus left nothing is added and the button is only refreshed. Example:
			// at level 25 a bonus adds 15 + 25/10 = 17 seconds.
			if (GameSettings.consumeTimeBonus()) {
				endTime += GameSettings.getBonusSecondsForLevel(level) * 1000;
			}
			updateAddTimeButton();
		}
	}

	final void updateTimer() {
		if (running) {
			long now = System.currentTimeMillis();
			long millisLeft = endTime - now;
			float secondsLeft = millisLeft / 1000f;
			if (secondsLeft < 0){
				secondsLeft = 0;
			}
			// Seconds are rounded half up for display; 4.6 s left shows 5.
			timeText.setText("" + (int)(secondsLeft + 0.5));
			int fullWidth = timeBar.getWidth();
			
			// Left padding shrinks the bar in step with elapsed time. Example: a 400 px bar, 20 s
			// total and 5 s left give (int)(400.5 - 400*5000/20000) = 300, leaving 100 px visible.
			// At zero the padding is the full width.
			int timePadding = fullWidth; 
			if (secondsLeft > 0) {
				timePadding = (int)(fullWidth + 0.5 - 
						 fullWidth * secondsLeft * 1000 / (endTime - startTime));
			}
			timeBar.setPadding(timePadding, 0, 0, 0);
			timeBar.invalidate();
			if (secondsLeft <= 0){
				running = false;
				Log.d("GAME", "Going inactive");
				onRoundFailed(null);
			}
			// The tick is reposted every 100 ms; the loop ends on the first tick after running
			// becomes false.
			handler.postDelayed(new UpdateTimerRunnable(this), 100);
		}
	}

	final void showGameOverAnimation() {
		View backCircle = rootView.findViewById(R.id.tvCenterCircle);
		backCircle.setVisibility(View.VISIBLE);
		backCircle.setAlpha(1);
		
		// When the back-circle animation ends, the listener swaps in the game over screen.
		Animator anim = AnimatorInflater.loadAnimator(rootView.getContext(), R.animator.gameover_back);
		anim.setTarget(backCircle);
		anim.start();
		anim.addListener(new GameOverAnimationListener(this));
	}

	 public void setScore(int score) {
		this.score = score;
		scoreText.setText("" + score);
	}

	/**
	 * Only the circle animator carries the listener, so after runs when that animator ends,
	 * whatever the text animation is doing.
	 */
	public void playLevelAnimation(int level, final Runnable after) {
		log.debug("Starting level animation");
		View backCircle = rootView.findViewById(R.id.tvCenterCircle);
		final TextView centerText = rootView.findViewById(R.id.tvCenterText);
		centerText.setText("" + level);
		backCircle.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setAlpha(1);
		backCircle.setAlpha(1);
		
		Animator anim = AnimatorInflater.loadAnimator(rootView.getContext(), R.animator.level_back);
		anim.setTarget(backCircle);
		anim.start();
		Animator textAnim = AnimatorInflater.loadAnimator(rootView.getContext(), R.animator.level_text);
		textAnim.setTarget(centerText);
		textAnim.start();
		anim.addListener(new LevelAnimationListener(this, backCircle, centerText, after));		
	}

	@Override
	public void onDigitSelected(DigitView cell) {
		// The first selected cell is remembered. A second selected cell triggers the check, and
		// deselecting the remembered cell forgets it. Deselecting any other cell, or any tap while
		// not running, is ignored.
		if (running) {
			log.debug("Push selected " + (selected == null ? "none" : ("" + selected.getNumber())) + " new state " + 
					cell.getNumber() + ": " + cell.isSelected());
			if (selected == null) {
				if (cell.isSelected()) {
					selected = cell;
				}
			} else if (cell.isSelected()) {
				checkAnswer(cell);
			} else if (cell == selected) {
				selected = null;
			}
		}
	}

	/**
	 * Only fields and preferences change here, and game over is cleared. The next startLevel
	 * builds its puzzle from the restored level.
	 */
	public void restoreSavepoint(SavePoint restoredFrom) {
		GameSettings.setGameOver(false);
		GameSettings.saveProgress(restoredFrom.level, restoredFrom.score);
		GameSettings.setTimeBonusLeft(restoredFrom.timeBonusLeft);
		level = restoredFrom.level;
		score = restoredFrom.score;
		newRecord = false;

		GameSettings.saveProgress(level, score);
	}

	public boolean hasNewRecord() {
		return newRecord;
	}

	public void startLevel() {
		// generateGame retries a failing generator and throws once its retries are used up. All 16
		// cells must already exist.
		generator = GameSettings.generateGame(this.level);
		int[] targetNumbers = generator.pickNumbers();
		int count = 0;
		for (int number : targetNumbers) {
			cells[count++].setNumber(number);
		}
		
		targetText.setText("" + generator.getTarget());
		
		selected = null;
		startTime = System.currentTimeMillis();
		// The time limit comes from the level rules, in seconds.
		endTime = startTime + generator.getTimeLimit() * 1000;
		running = true;
		gameOverText.setVisibility(View.INVISIBLE);
		View backCircle = rootView.findViewById(R.id.tvCenterCircle);
		final TextView centerText = rootView.findViewById(R.id.tvCenterText);
		log.info("Reset level done");
		backCircle.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		// Starts the timer loop now that running is true.
		updateTimer();
		updateAddTimeButton();
	}

	public void resetGame() {
		GameSettings.setGameOver(false);
		GameSettings.saveProgress(1, 0);
		GameSettings.setTimeBonusLeft(4);
		level = 1;
		score = 0;
		newRecord = false;
	} 		

	public void updateScore() {
		long now = System.currentTimeMillis();
		// Adds the remaining seconds times the level, rounded. Example: 4.3 s left at level 3 adds
		// (int)(12.9 + 0.5) = 13.
		setScore((int)((endTime - now) / 1000f * level + 0.5) + score);
	}
	
	public int getScore() {
		return score;
	}
	
	public int getLevel() {
		return level;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with its level, score and cells fields, across configuration
		// changes.
		setRetainInstance(true);
	}
	
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game, container, false);
    	
        // The handler is bound to the main thread, which calls onCreateView, so posted runnables
        // can touch views.
        handler = new Handler();

        levelCircle = rootView.findViewById(R.id.cvLevel);
        levelCircle.setBackColor(getResources().getColor(R.color.digitSelectedBackground));
        setLevel(GameSettings.getCurrentLevel());
        
        targetText = rootView.findViewById(R.id.tvInfo);
        timeText = rootView.findViewById(R.id.tvTime);
        timeBar = rootView.findViewById(R.id.ivTimeBar);

        
        gridLayout = rootView.findViewById(R.id.glNumbers);
        gameOverText = rootView.findViewById(R.id.tvGameOver);
        scoreText  = rootView.findViewById(R.id.tvScore);

        addTimeButton = rootView.findViewById(R.id.bnAddTime);        
        addTimeButton.setOnClickListener(new AddTimeListener(this));
        updateAddTimeButton();
        
        bestScore = GameSettings.getMaxScore();
        setScore(GameSettings.getCurrentScore());

        ViewTreeObserver vto = gridLayout.getViewTreeObserver(); 
        // The grid has no size until it is laid out. The listener then builds the 16 cells and
        // starts the first round.
        vto.addOnGlobalLayoutListener(new GridLayoutListener(this, container)); 

       // Does nothing unless running is already true.
       updateTimer();
                
        return rootView;
    }

	@Override
	public void onPause() {
		super.onPause();
		// Stops the timer loop and input, and saves progress.
		running = false;
		GameSettings.saveProgress(level, score);
		log.debug("Going stopped");
	}

	@Override
	public void onResume() {
		super.onResume();
		log.debug("onstart called");
		super.onStart();
		// A paused round is not resumed; a fresh puzzle at the same level is generated instead. On
		// first show cells[0] is null, and GridLayoutListener starts the round.
		if (GameSettings.isGameOver()) {
			showGameOverAnimation();
		} else if (cells[0] != null) {
			startLevel();
		}
	}
	
	
    @Override
    public void onStart() {
    	super.onStart();
    	Achievements.checkDieHard();
    }

}
