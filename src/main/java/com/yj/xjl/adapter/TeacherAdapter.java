/*
 * Feeds a list view with teacher rows sorted by the pinyin of each real name, and draws a letter
 * header above the first row of each initial-letter group. converterToFirstSpell turns a name into
 * the first pinyin letter of each Chinese character. getView, getPositionForSection and
 * getSectionForPosition all use the first character of that string to group and locate rows. A
 * separate selection list, flipped by toggleChecked and read through getSelectedList, is kept
 * across updateListView calls.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.addressview.PinyinComparatorTeacher;
import com.yj.xjl.entity.TeacherInfo;

import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class TeacherAdapter extends BaseAdapter implements SectionIndexer
{
    /**
     * Rows in display order. The constructor and updateListView sort the list they are given in
     * place, so the caller's own list is reordered too.
     */
    private ArrayList<TeacherInfo> mlist;
    /**
     * Teachers toggled on by the user. Membership is checked with contains, so it relies on
     * TeacherInfo equality, and replacing the rows does not clear it.
     */
    private ArrayList<TeacherInfo> mSelectedList;
    private Context context = null;

    public static class ViewHolder
    {
	TextView catalog;// 目录
	ImageView img_tx_avatar;
	ImageView img_tx_sex;
	LinearLayout layout_sex;
	TextView tv_tx_name;
	TextView tv_tx_sex;
	TextView teacher_work;
	TextView teacher_phone;
    }

    @SuppressWarnings("unchecked")
    public TeacherAdapter(ArrayList<TeacherInfo> mlist, Context context)
    {
	this.context = context;
	mSelectedList = new ArrayList<TeacherInfo>();
	// A null list becomes an empty one, so getCount returns 0.
	if (mlist == null)
	{
	    this.mlist = new ArrayList<TeacherInfo>();
	}
	else
	{
	    this.mlist = mlist;
	}
	Collections.sort(this.mlist, new PinyinComparatorTeacher());
    }

    @SuppressWarnings("unchecked")
    public void updateListView(ArrayList<TeacherInfo> mlist)
    {
	if (mlist == null)
	{
	    this.mlist = new ArrayList<TeacherInfo>();
	}
	else
	{
	    this.mlist = mlist;
	}
	Collections.sort(this.mlist, new PinyinComparatorTeacher());
	notifyDataSetChanged();
    }

    public int getCount()
    {
	return mlist.size();
    }

    public Object getItem(int position)
    {
	return mlist.get(position);
    }

    public long getItemId(int position)
    {
	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
	ViewHolder holder = null;
	if (convertView == null)
	{
	    holder = new ViewHolder();
	    convertView = View.inflate(context, R.layout.item_classmates,
		    null);
	    holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
	    holder.img_tx_avatar = (ImageView) convertView
		    .findViewById(R.id.img_tx_avatar);
	    holder.img_tx_sex = (ImageView) convertView.findViewById(R.id.img_tx_sex);
	    holder.tv_tx_name = (TextView) convertView.findViewById(R.id.tv_tx_name);
	    holder.tv_tx_sex = (TextView) convertView.findViewById(R.id.tv_tx_sex);
	    holder.teacher_work = (TextView) convertView.findViewById(R.id.teacher_work);
	    holder.teacher_phone = (TextView) convertView.findViewById(R.id.teacher_phone);
	    holder.layout_sex = (LinearLayout) convertView.findViewById(R.id.layout_sex);
	    convertView.setTag(holder);
	}
	else
	{
	    holder = (ViewHolder) convertView.getTag();
	}
	// 当前拼音的首字母
	String currentStr = converterToFirstSpell(mlist.get(position).getRealName())
		.substring(0, 1);
	// The header shows only when this row's first letter differs from the previous row's, which
	// groups correctly because the list is sorted. For example, first letters A, A, B give header
	// "A" on row 0, none on row 1 and "B" on row 2. Each real name must be non-empty for
	// substring(0, 1).
	if (position == 0)
	{
	    holder.catalog.setVisibility(View.VISIBLE);

	    holder.catalog.setText(currentStr);

	} else
	{
	    String previewStr = (converterToFirstSpell(mlist.get(position - 1)
		    .getRealName())).substring(0, 1);
	    if (currentStr.equals(previewStr))
	    {
		// Hidden explicitly because a recycled view may still show the header from its previous
		// row.
		holder.catalog.setVisibility(View.GONE);
	    } else
	    {
		holder.catalog.setVisibility(View.VISIBLE);
		holder.catalog.setText(currentStr);
	    }
	}
	// Only the exact strings "男" and "女" pick a sex icon and badge background.
	if (mlist.get(position).getSex().equals("男"))
	{
	    holder.img_tx_sex.setImageResource(R.drawable.icon_tx_nan);
	    holder.layout_sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_txsex_bg));
	} else if (mlist.get(position).getSex().equals("女"))
	{
	    holder.img_tx_sex.setImageResource(R.drawable.icon_tx_nv);
	    holder.layout_sex.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_txsex_nv_bg));
	}
	holder.tv_tx_name.setText(mlist.get(position).getRealName());
	holder.tv_tx_sex.setText(mlist.get(position).getSex());
	holder.teacher_work.setVisibility(View.VISIBLE);
	holder.teacher_phone.setVisibility(View.VISIBLE);
	holder.teacher_work.setText(mlist.get(position).getSubjectName());
	holder.teacher_phone.setText(mlist.get(position).getTelePhone());
	return convertView;
    }

    @Override
    public Object[] getSections()
    {
	return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex)
    {
	String l;
	// Scans from the top and returns the first row whose upper-cased first letter has the
	// character code sectionIndex. For example, 90 matches a row starting with 'Z'. It returns -1
	// when no row has that letter.
	for (int i = 0; i < mlist.size(); i++)
	{
	    l = converterToFirstSpell(mlist.get(i).getRealName())
		    .substring(0, 1);
	    char firstChar = l.toUpperCase().charAt(0);
	    if (firstChar == sectionIndex)
	    {
		return i;
	    }
	}
	return -1;
    }

    @Override
    public int getSectionForPosition(int position)
    {
	// Returns the character code of the first letter, matching how getPositionForSection reads its
	// argument.
	return converterToFirstSpell(mlist.get(position).getRealName()).charAt(0);
    }

    private boolean isSelected(TeacherInfo model)
    {
	return mSelectedList.contains(model);
    }

    /**
     * Flips membership of the teacher at pos. setSelected and removeSelected repeat the contains
     * check, so a teacher is never added twice.
     */
    public void toggleChecked(int pos)
    {
	if (isSelected(mlist.get(pos)))
	{
	    removeSelected(pos);
	} else
	{
	    setSelected(pos);
	}
    }

    private void setSelected(int pos)
    {
	if (!mSelectedList.contains(mlist.get(pos)))
	{
	    mSelectedList.add(mlist.get(pos));
	}
    }

    private void removeSelected(int pos)
    {
	if (mSelectedList.contains(mlist.get(pos)))
	{
	    mSelectedList.remove(mlist.get(pos));
	}
    }

    public ArrayList<TeacherInfo> getSelectedList()
    {
	// Returns the live list, so later toggles show up in it.
	return mSelectedList;
    }

    /**
     * Emits one character per input character. A code above 128 becomes the first letter of its
     * first upper-case, toneless pinyin reading, or stays as is when pinyin4j has no reading.
     * Codes at or below 128 are copied unchanged. A rejected output format makes that character
     * add nothing.
     */
    public static String converterToFirstSpell(String chines)
    {
	String pinyinName = "";
	char[] nameChar = chines.toCharArray();
	HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
	defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
	defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	for (int i = 0; i < nameChar.length; i++)
	{
	    if (nameChar[i] > 128)
	    {
		try
		{
		    String[] spell = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
		    pinyinName += spell == null || spell.length == 0 ? nameChar[i] : spell[0].charAt(0);
		} catch (BadHanyuPinyinOutputFormatCombination e)
		{
		    e.printStackTrace();
		}
	    } else
	    {
		pinyinName += nameChar[i];
	    }
	}
	return pinyinName;
    }
}
