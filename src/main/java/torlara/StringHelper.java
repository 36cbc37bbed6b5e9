/*
 * Supplies the text for one opponent's encounter: a pre-fight dialogue set, a biography and a
 * place of origin, each picked by comparing the enemy string against constants in Statics.
 * getAnswers writes into eight NumberedString objects held as fields and returns references to
 * them in a seven-slot array, so every call overwrites the same objects rather than making new
 * ones. The good choice in each three-answer group is marked by a flag on the object, not by its
 * position, because both groups are shuffled before they are returned. getDescription and
 * getOrigin are separate lookups that share no state with getAnswers and return an empty string
 * for an unmatched name.
 */
package torlara;

import java.util.Collections;
import java.util.LinkedList;

public class StringHelper {
    /**
     * These objects live as long as this helper and are changed in place by getAnswers, so an
     * array returned by an earlier call shows the text written by a later call.
     */
    NumberedString enemy1 = new NumberedString();
    NumberedString answer1 = new NumberedString();
    NumberedString answer2 = new NumberedString();
    NumberedString answer3 = new NumberedString();
    NumberedString enemy2 = new NumberedString();
    /**
     * answer4 to answer6 form the second group; getAnswers sets only their string, never their
     * reaction.
     */
    NumberedString answer4 = new NumberedString();
    NumberedString answer5 = new NumberedString();
    NumberedString answer6 = new NumberedString();

    /**
     * Fills the shared objects for the named enemy and returns them as an array: slot 0 is the
     * enemy's line, slots 1 to 3 the first group and slots 4 to 6 the second, each group shuffled.
     * A null enemy throws NullPointerException at the first equals call. If no branch matches, the
     * flags are still reset and the lists still shuffled, but the strings keep whatever the
     * previous call wrote, or null on the first call.
     */
    public NumberedString[] getAnswers(String enemy)
    {
        // the third answer of each group is the good one
        answer1.goodAnswer = false;
        // The flags are set before the enemy is matched, so they are correct even when no branch
        // below runs.
        answer2.goodAnswer = false;
        answer3.goodAnswer = true;
        answer4.goodAnswer = false;
        answer5.goodAnswer = false;
        answer6.goodAnswer = true;

        // Each group has its own list so that shuffling reorders answers only within a group; a
        // first-group answer never lands in slots 4 to 6.
        LinkedList<NumberedString> firstAnswers = new LinkedList<>();
        LinkedList<NumberedString> secondAnswers = new LinkedList<>();

        // Strings are compared by content, and the first matching branch wins. Each branch writes
        // enemy1, all six answer strings and the three first-group reactions, so none of these
        // keep text from an earlier enemy.
        if(enemy.equals(Statics.JEFFREY)) {
            enemy1.string = "Yo man I'm gonna kick ya ass, ya know? Jeffrey's in da house!";
            answer1.string = "Can we stop talking already?";
            answer1.reaction = "Too scared to answer, eh, bro?";
            answer2.string = "No, please don't hurt me!";
            answer2.reaction = "Haha, you chicken?";
            answer3.string = "No, I'm gonna kick YOUR ass, motherf*****!";
            answer3.reaction = "Fuck you! You gonna regret you said that!";
            answer4.string = "God, you're annoying.";
            answer5.string = "W-What?";
            answer6.string = "Let's start to deal with this like real men!";
        }
        else if(enemy.equals(Statics.BRUCHAN)){
            enemy1.string = "I'll use the power of the great Pin-Pin suns to defeat the evil that is you!";
            answer1.string = "...riiight...";
            answer1.reaction = "hahahaha, this is gonna be easy-nyan!";
            answer2.string = "Well, then I'll use ninja powers, I guess.";
            answer2.reaction = "No ninja is better than the power used by Rin-chan!";
            answer3.string = "And I'll use the power of brute force to show you your place!";
            answer3.reaction = "T-t-that's so mean!";
            answer4.string = "Kamehameha!";
            answer5.string = "What a disgusting fight...";
            answer6.string = "When I'm done with you, you'll be playing games again!";
        }
        else if(enemy.equals(Statics.ICHIROU)) {
            // Statics.name is read at the time of the call, so the greeting reflects whatever
            // player name is set then.
            enemy1.string = "Good luck, " + Statics.name + ". May the best one win.";
            answer1.string = "Um...thanks, I guess.";
            answer1.reaction = "No problem.";
            answer2.string = "Good luck to you, too. It's an honor to fight with you.";
            answer2.reaction = "Thank you, my friend.";
            answer3.string = "Luck is for losers. So: Good luck, Ichirou!";
            answer3.reaction = "Ha...Pride goes before a fall.";
            answer4.string = "Let's do it.";
            answer5.string = "Time to give the audience here a good show!";
            answer6.string = "You'll regret coming here barefoot. Time for pain!";
        }
        else if(enemy.equals(Statics.OGWAMBI)) {
            enemy1.string = "I'll throw you out of the ring just like my father from the cliff!";
            answer1.string = "I should go...";
            answer1.reaction = "There's no way out of here, man!";
            answer2.string = "Actually you can't throw anyone out of the ring in this game.";
            answer2.reaction = "What are you talking about? This isn't a game!";
            answer3.string = "And I will take you down with me!";
            answer3.reaction = "What? Are you suicidal or something?";
            answer4.string = "Let's go. Don't throw your life away, hahaha.";
            answer5.string = "Ready when you are.";
            answer6.string = "I'll show you that there's more to wrestling than throws!";
        }
        else if(enemy.equals(Statics.YUZHENG)) {
            enemy1.string = "...";
            answer1.string = "What do cows do for entertainment? They watch moo-vies!";
            answer1.reaction = "...";
            answer2.string = "You just blinked, didn't you?";
            answer2.reaction = "...";
            answer3.string = "I love the silent ones. Makes the noice of my punches louder!";
            answer3.reaction = "...";
            answer4.string="...";
            answer5.string = "Man, you're boring.";
            answer6.string = "You'll start screaming soon enough!";
        }
        else if(enemy.equals(Statics.FRANK)) {
            enemy1.string = "You know what? You can surrender now and maybe I'll show you mercy. KAMPFKOLOSS!";
            answer1.string = "KAMPFKOLOSS!";
            answer1.reaction = "KAMPFKOLOSS!";
            answer2.string = "Wow, blond hair!";
            answer2.reaction = "That's all you have to say?";
            answer3.string = "As far as I know you are far more experienced in surrendering than I am.";
            answer3.reaction = "How dare you, you weak bastard!";
            answer4.string = "KAMPFKOLOSS!";
            answer5.string = "No pain, no gain! Let's go!";
            answer6.string = "This time I will be extra brutal. I hope you like the taste of blood!";
        }
        else if(enemy.equals(Statics.MIGUEL)) {
            enemy1.string = "Any last words, hombre?";
            answer1.string = "I'll save them for later.";
            answer1.reaction = "At least you know who'll win this match!";
            answer2.string = "Not really.";
            answer2.reaction = "Not even good at arguing, huh?";
            answer3.string = "Tell your wife I love her.";
            answer3.reaction = "Now you're definitely dead!";
            answer4.string = "We'll see about that.";
            answer5.string = "Okay, now I'm on fire! Try to attack me!";
            answer6.string = "Don't worry, I won't even give you the time for last words.";
        }
        else if(enemy.equals(Statics.DENISOV)) {
            enemy1.string = "I think we should stop talking and start to fight!";
            answer1.string = "I like talking, actually.";
            answer1.reaction = "Of course you do, every loser does!";
            answer2.string = "Come on, don't be like that!";
            answer2.reaction = "Someone like you is supposed to be worthy to fight me?";
            answer3.string = "I agree. No more talking!";
            answer3.reaction = "Yes, we definitely will fight now!";
            answer4.string = "Man, I wish I could be as awesome as you are.";
            answer5.string = "Cool tattoo, by the way.";
            answer6.string = "I think the audience wants us to fight too, right?";
        }
        else if(enemy.equals(Statics.AIW923)) {
            enemy1.string = "Analyzing enemy. Your chance of success is currently rated at 0.01%.";
            answer1.string = "I was always good at making use of small things.";
            answer1.reaction = "Chance of success decreased.";
            answer2.string = "How am I even supposed to punch that thing?";
            answer2.reaction = "Chance of success decreased.";
            answer3.string = "You can analyze the sh** out of my fist!";
            answer3.reaction = "Chance of success increased...insignificantly.";
            answer4.string = "Shit.";
            answer5.string = "You know, I keep wondering. Where does life begin? Where does it end?";
            answer6.string = "You are just collected garbage. I'll show you what real fighters are made of!";
        }
        else if(enemy.equals(Statics.BOSS)){
            enemy1.string = "What? Why are you looking like me?";
            answer1.string = "What? You are the ugliest guy I've ever seen!";
            answer1.reaction = "That's another kind of shooting yourself in the foot...";
            answer2.string = "Less questions, more fighting!";
            answer2.reaction = "Are you really that stupid?";
            answer3.string = "That's what I want to know! Who are you?!";
            // Like the Ichirou greeting, this reaction builds the current Statics.name into the
            // text when the call runs.
            answer3.reaction = "I'm " + Statics.name + ". The famous wrestler who beated everyone!";
            answer4.string = "Sorry, I wasn't listening. Let's start fighting already.";
            answer5.string = "Yeah, yeah, whatever.";
            answer6.string = "No, it can't be...";
        }

        // The lists start in the order 1, 2, 3 and 4, 5, 6; this order only matters until the
        // shuffle below.
        firstAnswers.add(answer1);
        firstAnswers.add(answer2);
        firstAnswers.add(answer3);
        secondAnswers.add(answer4);
        secondAnswers.add(answer5);
        secondAnswers.add(answer6);

        // Collections.shuffle uses its default random source, so the order changes from call to
        // call. For example, firstAnswers [answer1, answer2, answer3] might become [answer2,
        // answer3, answer1], putting the good answer in slot 2. Callers must read goodAnswer
        // instead of assuming a slot.
        Collections.shuffle(firstAnswers);
        Collections.shuffle(secondAnswers);

        // index 0 is the enemy's line, 1-3 the first answer group, 4-6 the second
        NumberedString[] answers = new NumberedString[7];
        // Slot 0 is never shuffled, so the enemy's line is always first.
        answers[0] = enemy1;
        answers[1] = firstAnswers.get(0);
        answers[2] = firstAnswers.get(1);
        answers[3] = firstAnswers.get(2);
        answers[4] = secondAnswers.get(0);
        answers[5] = secondAnswers.get(1);
        answers[6] = secondAnswers.get(2);

        return answers;
    }

    /**
     * Each if returns at once, so at most one description comes back; an unmatched name falls
     * through to the empty string and a null name throws NullPointerException.
     */
    public String getDescription(String enemy){
        if(enemy.equals(Statics.JEFFREY))
            return "After being called gay too many times, Jeffrey decided to start a wrestling career to prove his friends they're wrong "
                    + "(which was probably a bad choice). Being new to the ISRTMDWF, he hasn't developed any strengths yet.";

        if(enemy.equals(Statics.BRUCHAN))
            return "Bru-Chan started with professional wrestling because he finally wanted to get a 3D girl. Whenever he is questioned "
                    +"about his strange behaviour he usually replies with 'It all became too Tatsu-nyan' (whatever that means). Due to daily "
                    +"beatings from his former classmates he can take much damage, although he isn't a great threat himself.";

        if(enemy.equals(Statics.ICHIROU))
            return "After surpassing his master, Ichirou decided to show his abilities by crushing his neck. He searched for a place to hide "
                    +"from the law and found it at the ISRTMDWF station. Soon he became a legend for his inhuman strength. However, that was years ago...";
        if(enemy.equals(Statics.OGWAMBI))
            return "Ogwambi's exceptional talents first were discovered when he threw his father off a cliff. To make use of this he got the "
                    +"offer to be freed of any charges if he decides to fight for the ISRTMDWF. His throws are feared among the wrestlers.";
        if(enemy.equals(Statics.YUZHENG))
            return "Also known as 'the silent one'. Little is known about his past because he doesn't talk much. Rumor has it he was once part "
                    +"of a criminal organization until his own people turned against him. He is probably the most persistent fighter on the station.";
        if(enemy.equals(Statics.FRANK))
            return "After losing the third world war, Frank desperately searched for an opportunity to atone for his lack of kills. To give his "
                    +"country a financial boost he joined the ISRTMDWF. His iron will makes him a resistant and strong opponent. ";
        if(enemy.equals(Statics.MIGUEL))
            return "Years of experience in the Mexican mafia made Miguel one of the most feared people in the world. Since the world wasn't enough "
                    +"for him anymore he tried to expand his influence to space. He has seen, endured and committed almost every cruelty humans can do, "
                    +"making him a good all-around fighter.";
        if(enemy.equals(Statics.DENISOV))
            return "As a former member of the Spetsnaz, Denisov became almost unbeatable in hand-to-hand combat. Soon after he single-handedly "
                    +"captured the capital of Georgia, he became bored due to the lack of challenges. However, even on the ISRTMDWF station he quickly "
                    +"reached the top. So far he hasn't lost a single match.";
        if(enemy.equals(Statics.AIW923))
            return "The AIW-923 robot is an attempt to build the ultimate artificial fighter. His abilities are constantly being improved by "
                    +"uploading the data of every fight in the ISRTMDWF. You should be very well prepared before attempting to defeat this opponent.";
        // The boss gets a placeholder rather than a biography, the same one getOrigin returns for
        // it.
        if(enemy.equals(Statics.BOSS))
            return "???";
        return "";
    }

    /**
     * Uses the same matching as getDescription; two enemies map to the same origin, so the result
     * cannot be used to tell enemies apart.
     */
    public String getOrigin(String enemy){
        if(enemy.equals(Statics.JEFFREY))
            return "USA";

        if(enemy.equals(Statics.BRUCHAN))
            return "USA";

        if(enemy.equals(Statics.ICHIROU))
            return "Japan";

        if(enemy.equals(Statics.OGWAMBI))
            return "Uganda";

        if(enemy.equals(Statics.YUZHENG))
            return "China";

        if(enemy.equals(Statics.FRANK))
            return "Germany";

        if(enemy.equals(Statics.MIGUEL))
            return "Mexico";

        if(enemy.equals(Statics.DENISOV))
            return "Russia";

        if(enemy.equals(Statics.AIW923))
            return "ISRTMDWF Research Facility";

        if(enemy.equals(Statics.BOSS))
            return "???";

        return "";
    }



    /**
     * A non-static inner class, so each instance belongs to a StringHelper; here they are made
     * only by the field initializers above. Its fields are package-private and are read directly
     * instead of through accessors.
     */
    public class NumberedString{
        /**
         * The line of text itself: the enemy's remark in slot 0, or the player's choice in slots 1
         * to 6.
         */
        String string;
        /**
         * The enemy's reply to this choice; getAnswers sets it only for the first group, and never
         * for the enemy line.
         */
        String reaction;
        /**
         * True for the preferred choice of its group; getAnswers sets it to true on exactly one
         * object per group.
         */
        boolean goodAnswer;
    }
}
